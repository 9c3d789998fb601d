/*
 * Realm-persisted wrapper for one nullable Integer, used as MessageHeader's item type. It is set
 * by a(Integer) or the constructor and read by getValue() through the overridable b().
 */
package com.melsano.haccp.message;

import io.realm.RealmObject;
import io.realm.PlanRefRealmProxyInterface;

public class PlanRef extends RealmObject implements PlanRefRealmProxyInterface {
    private Integer value;

    public PlanRef() {
    }

    public PlanRef(Integer value) {
        this.value = value;
    }

    public Integer getValue() {
        return b();
    }

    @Override
    public void a(Integer num) {
        this.value = num;
    }

    @Override
    public Integer b() {
        return this.value;
    }
}
