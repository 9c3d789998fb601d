/*
 * Persisted Realm record of four states: enabled, checked, selected and expanded. As primitives
 * they are each false on a new instance. Setters a to d write them in that order. A letter's
 * no-argument form reads a different flag, so b() returns enabled and e() returns expanded, which
 * isExpanded calls.
 */
package com.melsano.haccp.model2;

import io.realm.RealmObject;
import io.realm.FlagsRealmProxyInterface;

/**
 * Set of boolean flags
 */
public class Flags extends RealmObject implements FlagsRealmProxyInterface {

    private boolean enabled;

    private boolean checked;

    private boolean selected;

    private boolean expanded;

    public Flags() {
    }

    public boolean isExpanded() {
        return e();
    }

    public void a(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean b() {
        return this.enabled;
    }

    public void b(boolean checked) {
        this.checked = checked;
    }

    public boolean c() {
        return this.checked;
    }

    public void c(boolean selected) {
        this.selected = selected;
    }

    public boolean d() {
        return this.selected;
    }

    public void d(boolean expanded) {
        this.expanded = expanded;
    }

    public boolean e() {
        return this.expanded;
    }
}
