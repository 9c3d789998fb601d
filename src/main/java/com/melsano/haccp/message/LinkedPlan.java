/*
 * Realm-persisted holder for one int, written by a(int) or the constructor and read by getValue(),
 * which goes through the overridable b().
 */
package com.melsano.haccp.message;

import io.realm.RealmObject;
import io.realm.LinkedPlanRealmProxyInterface;

public class LinkedPlan extends RealmObject implements LinkedPlanRealmProxyInterface {
    private int value;

    /**
     * The value starts at -1 when none is given.
     */
    public LinkedPlan() {
        this.value = -1;
    }

    public LinkedPlan(int v) {
        this.value = -1;
        value = v;
    }

    public final int getValue() {
        return b();
    }

    @Override
    public void a(int i) {
        this.value = i;
    }

    @Override
    public int b() {
        return this.value;
    }
}
