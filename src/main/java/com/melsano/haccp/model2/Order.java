/*
 * Persisted Realm record pairing an Integer order with a name. a(Integer) and a(String) set them,
 * c() and d() read them, and getOrder and getName delegate to those readers.
 */
package com.melsano.haccp.model2;

import io.realm.RealmObject;
import io.realm.OrderRealmProxyInterface;

public class Order extends RealmObject implements OrderRealmProxyInterface {

    private Integer order;

    private String name;

    public Order() {
    }

    public Integer getOrder() {
        return c();
    }

    public String getName() {
        return d();
    }

    public void a(Integer order) {
        this.order = order;
    }

    public void a(String name) {
        this.name = name;
    }

    public Integer c() {
        return this.order;
    }

    public String d() {
        return this.name;
    }
}
