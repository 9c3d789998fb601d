/*
 * Persisted Realm record of three Integer values (start, end and count), and getCount reads count
 * through c(). The letter does not pick the field: b(Integer) sets count but b() returns start,
 * and c(Integer) sets end but c() returns count.
 */
package com.melsano.haccp.model2;

import io.realm.RealmObject;
import io.realm.CounterRealmProxyInterface;

public class Counter extends RealmObject implements CounterRealmProxyInterface {

    private Integer start;

    private Integer end;

    private Integer count;

    public Counter() {
    }

    public Integer getCount() {
        return c();
    }

    public void a(Integer start) {
        this.start = start;
    }

    public Integer b() {
        return this.start;
    }

    public void b(Integer count) {
        this.count = count;
    }

    public Integer c() {
        return this.count;
    }

    public void c(Integer end) {
        this.end = end;
    }

    public Integer d() {
        return this.end;
    }
}
