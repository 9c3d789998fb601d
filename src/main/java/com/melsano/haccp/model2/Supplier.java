/*
 * Persisted Realm record with a numeric code, a name and a rank. getCode and getId both return the
 * code through e_(), which is separate from e(), which returns the rank. Suppliers sort by name
 * via compareTo and compareName.
 */
package com.melsano.haccp.model2;

import io.realm.RealmObject;
import io.realm.SupplierRealmProxyInterface;

public class Supplier extends RealmObject implements SupplierRealmProxyInterface, Comparable {

    private Integer code;

    private String name;

    private Integer rank;

    public Supplier() {
    }

    /**
     * Case-sensitive String.compareTo. A null name throws NullPointerException, and a non-Supplier
     * passed to compareTo throws ClassCastException.
     */
    public int compareName(Supplier obj) {
        return this.getName().compareTo(obj.getName());
    }

    public Integer getCode() {
        return e_();
    }

    public Integer getId() {
        return e_();
    }

    public String getName() {
        return d();
    }

    public int compareTo(Object other) {
        return this.compareName((Supplier)other);
    }

    public void a(Integer code) {
        this.code = code;
    }

    public void a(String name) {
        this.name = name;
    }

    public void b(Integer rank) {
        this.rank = rank;
    }

    public String d() {
        return this.name;
    }

    public Integer e() {
        return this.rank;
    }

    public Integer e_() {
        return this.code;
    }
}
