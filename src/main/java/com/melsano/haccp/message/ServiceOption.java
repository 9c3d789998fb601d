/*
 * Realm-persisted service option keyed by an int key, with a label, description and count. Getters
 * read through the overridable accessors d to g, and two of them return the same fields under
 * other names.
 */
package com.melsano.haccp.message;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.ServiceOptionRealmProxyInterface;

public class ServiceOption extends RealmObject implements ServiceOptionRealmProxyInterface {
    private int count;
    private String description;
    /**
     * key is the primary key, so each stored option has its own key.
     */
    @PrimaryKey
    private int key;
    private String label;

    public ServiceOption() {
    }

    public ServiceOption(int key, String label, String description, int count) {
        this.key = key;
        this.label = label;
        this.description = description;
        this.count = count;
    }

    public int getKey() {
        return d();
    }

    @Override
    public void a(int i) {
        this.key = i;
    }

    @Override
    public void a(String str) {
        this.label = str;
    }

    public String getLabel() {
        return e();
    }

    @Override
    public void b(String str) {
        this.description = str;
    }

    @Override
    public void b(int i) {
        this.count = i;
    }

    public String getDescription() {
        return f();
    }

    /**
     * Returns the label, like getLabel().
     */
    public String getMaterials() {
        return e();
    }

    /**
     * Returns the description, like getDescription().
     */
    public String getComment() {
        return f();
    }

    @Override
    public int d() {
        return this.key;
    }

    @Override
    public String e() {
        return this.label;
    }

    @Override
    public String f() {
        return this.description;
    }

    /**
     * count has no public getter; it is read only through g().
     */
    @Override
    public int g() {
        return this.count;
    }
}
