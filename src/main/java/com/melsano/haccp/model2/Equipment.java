/*
 * Persisted Realm record holding brand, model, serial and owner strings. Final named getters read
 * them through e() to h(), and setters a to d write them. On a new instance brand, model and
 * serial start as empty strings while owner starts null, so before any setter runs only getOwner
 * can return null.
 */
package com.melsano.haccp.model2;

import io.realm.RealmObject;
import io.realm.EquipmentRealmProxyInterface;

public class Equipment extends RealmObject implements EquipmentRealmProxyInterface  {

    private String brand = "";

    private String model = "";

    private String serial = "";

    private String owner;

    public Equipment() {
    }

    public final String getBrand() {
        return e();
    }

    public final String getModel() {
        return f();
    }

    public final String getSerial() {
        return g();
    }

    public final String getOwner() {
        return h();
    }

    public void a(String brand) {
        this.brand = brand;
    }

    public void b(String model) {
        this.model = model;
    }

    public void c(String serial) {
        this.serial = serial;
    }

    public void d(String owner) {
        this.owner = owner;
    }

    public String e() {
        return this.brand;
    }

    public String f() {
        return this.model;
    }

    public String g() {
        return this.serial;
    }

    public String h() {
        return this.owner;
    }
}
