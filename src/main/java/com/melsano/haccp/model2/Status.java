/*
 * Persisted Realm record with a single active flag, false on a new instance. a(boolean) sets it
 * and isActive reads it through b().
 */
package com.melsano.haccp.model2;

import io.realm.RealmObject;
import io.realm.StatusRealmProxyInterface;

public class Status extends RealmObject implements StatusRealmProxyInterface {

    private boolean active;

    public Status() {
    }

    public boolean isActive() {
        return b();
    }

    public void a(boolean active) {
        this.active = active;
    }

    public boolean b() {
        return this.active;
    }
}
