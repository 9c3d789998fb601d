/*
 * Persisted Realm record holding a priority with label and tag strings, read by final getters
 * through d(), e() and f(). A new instance starts with priority -1 and an empty label and tag, so
 * before any setter runs the getters return those defaults rather than null.
 */
package com.melsano.haccp.model2;

import io.realm.RealmObject;
import io.realm.TagRealmProxyInterface;

public class Tag extends RealmObject implements TagRealmProxyInterface {

    private int priority = -1;

    private String label = "";

    private String tag = "";

    public Tag() {
    }

    public final int getPriority() {
        return d();
    }

    public final String getLabel() {
        return e();
    }

    public final String getTag() {
        return f();
    }

    public void a(int priority) {
        this.priority = priority;
    }

    public void a(String label) {
        this.label = label;
    }

    public void b(String tag) {
        this.tag = tag;
    }

    public int d() {
        return this.priority;
    }

    public String e() {
        return this.label;
    }

    public String f() {
        return this.tag;
    }
}
