/*
 * Persisted Realm record holding a text label, a sequence number and a count. getText and getName
 * both return the text through d(), and getSequence returns the sequence through c(). sequence and
 * count are primitive ints, so they read as 0 until set.
 */
package com.melsano.haccp.model2;

import io.realm.RealmObject;
import io.realm.SensorRealmProxyInterface;

public class Sensor extends RealmObject implements SensorRealmProxyInterface {

    private String text;

    private int sequence;

    private int count;

    public Sensor() {
    }

    public int getSequence() {
        return c();
    }

    public String getText() {
        return d();
    }

    public String getName() {
        return d();
    }

    public void a(int sequence) {
        this.sequence = sequence;
    }

    public void a(String text) {
        this.text = text;
    }

    public void b(int count) {
        this.count = count;
    }

    public int c() {
        return this.sequence;
    }

    public String d() {
        return this.text;
    }

    public int e() {
        return this.count;
    }
}
