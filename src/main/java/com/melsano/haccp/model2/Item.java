/*
 * Persisted Realm record for an item: numeric code, title, subtitle, sort order, region, notes and
 * priority. Named getters read through single-letter accessors, and getCode and getId both return
 * code via e(). Setters are overloaded by parameter type, so c(Integer) sets priority while
 * c(String) sets notes. Items sort by title through compareTo and compareTitle.
 */
package com.melsano.haccp.model2;

import io.realm.RealmObject;
import io.realm.ItemRealmProxyInterface;

public class Item extends RealmObject implements ItemRealmProxyInterface, Comparable {

    private Integer code;

    private String title;

    private String subtitle;

    private Integer sortOrder;

    private String region;

    private String notes;

    private Integer priority;

    public Item() {
    }

    /**
     * Uses String.compareTo, so the order is case-sensitive by character code, and a null title on
     * either item throws NullPointerException.
     */
    public int compareTitle(Item obj) {
        return this.getTitle().compareTo(obj.getTitle());
    }

    public Integer getCode() {
        return e();
    }

    public Integer getId() {
        return e();
    }

    public String getTitle() {
        return f();
    }

    public Integer getPriority() {
        return k();
    }

    /**
     * Any argument that is not an Item fails the cast with ClassCastException.
     */
    public int compareTo(Object other) {
        return this.compareTitle((Item) other);
    }

    public Integer getSortOrder() {
        return h();
    }

    public void a(Integer code) {
        this.code = code;
    }

    public void a(String title) {
        this.title = title;
    }

    public void b(Integer sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void b(String subtitle) {
        this.subtitle = subtitle;
    }

    public void c(Integer priority) {
        this.priority = priority;
    }

    public void c(String notes) {
        this.notes = notes;
    }

    public void d(String region) {
        this.region = region;
    }

    public Integer e() {
        return this.code;
    }

    public String f() {
        return this.title;
    }

    public String g() {
        return this.subtitle;
    }

    public Integer h() {
        return this.sortOrder;
    }

    public String i() {
        return this.notes;
    }

    public String j() {
        return this.region;
    }

    public Integer k() {
        return this.priority;
    }
}
