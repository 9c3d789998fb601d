/*
 * Persisted Realm record of a unit string and four Integer thresholds: minValue, maxValue, warning
 * and critical. getMaxValue reads maxValue through f_(), which is separate from f(), the reader
 * for critical. Setters a through d write minValue, maxValue, warning and critical in turn, and
 * a(String) sets the unit.
 */
package com.melsano.haccp.model2;

import io.realm.RealmObject;
import io.realm.MeasureRealmProxyInterface;

public class Measure extends RealmObject implements MeasureRealmProxyInterface {

    private String unit;

    private Integer minValue;

    private Integer maxValue;

    private Integer warning;

    private Integer critical;

    public Measure() {
    }

    public Integer getMaxValue() {
        return this.f_();
    }

    public void a(Integer minValue) {
        this.minValue = minValue;
    }

    public void a(String unit) {
        this.unit = unit;
    }

    public Integer b() {
        return this.minValue;
    }

    public void b(Integer maxValue) {
        this.maxValue = maxValue;
    }

    public void c(Integer warning) {
        this.warning = warning;
    }

    public String d() {
        return this.unit;
    }

    public void d(Integer critical) {
        this.critical = critical;
    }

    public Integer e() {
        return this.warning;
    }

    public Integer f() {
        return this.critical;
    }

    public Integer f_() {
        return this.maxValue;
    }
}
