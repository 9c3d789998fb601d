/*
 * Realm-persisted record of a code, label and priority, written through the overloaded a and b
 * setters and read through c(), d() and e(); getCode and getLabel delegate to c() and d().
 */
package com.melsano.haccp.message;

import io.realm.RealmObject;
import io.realm.LookupItemRealmProxyInterface;

public class LookupItem extends RealmObject implements LookupItemRealmProxyInterface {
    /**
     * The defaults -1, empty string and -1 stand until a setter runs.
     */
    private int code = -1;
    private String label = "";
    private int priority = -1;

    public final int getCode() {
        return c();
    }

    @Override
    public void a(int i) {
        this.code = i;
    }

    @Override
    public void a(String str) {
        this.label = str;
    }

    public final String getLabel() {
        return d();
    }

    @Override
    public void b(int i) {
        this.priority = i;
    }

    @Override
    public int c() {
        return this.code;
    }

    @Override
    public String d() {
        return this.label;
    }

    @Override
    public int e() {
        return this.priority;
    }
}
