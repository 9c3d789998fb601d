/*
 * Persisted Realm record for a batch: id, title, unit, width, height, color and description.
 * getTitle and getName both return the title through e(). The single-letter setters are overloaded
 * by parameter type, so a(Integer) sets the id while a(String) sets the title. Instances sort by
 * title: compareTo delegates to compareTitle.
 */
package com.melsano.haccp.model2;

import io.realm.RealmObject;
import io.realm.BatchRealmProxyInterface;

public class Batch extends RealmObject implements BatchRealmProxyInterface, Comparable {

    private Integer id;

    private String title;

    private String unit;

    private Integer width;

    private Integer height;

    private String color;

    private String description;

    public Batch() {
    }

    public Batch(Integer id, String title) {
        this.id = id;
        this.title = title;
    }

    /**
     * Uses String.compareTo on the titles, so the order is case-sensitive by character code, and a
     * null title on either side throws NullPointerException.
     */
    public int compareTitle(Batch obj) {
        return this.getTitle().compareTo(obj.getTitle());
    }

    public Integer getId() {
        return d();
    }

    public String getTitle() {
        return e();
    }

    public String getName() {
        return e();
    }

    public Integer getWidth() {
        return f();
    }

    /**
     * The argument is cast, so comparing with anything other than a Batch throws
     * ClassCastException.
     */
    public int compareTo(Object other) {
        return this.compareTitle((Batch)other);
    }

    public void a(Integer id) {
        this.id = id;
    }

    public void a(String title) {
        this.title = title;
    }

    public void b(Integer width) {
        this.width = width;
    }

    public void b(String color) {
        this.color = color;
    }

    public void c(Integer height) {
        this.height = height;
    }

    public void c(String unit) {
        this.unit = unit;
    }

    public Integer d() {
        return this.id;
    }

    public void d(String description) {
        this.description = description;
    }

    public String e() {
        return this.title;
    }

    public Integer f() {
        return this.width;
    }

    public Integer g() {
        return this.height;
    }

    public String h() {
        return this.color;
    }

    public String i() {
        return this.unit;
    }

    public String j() {
        return this.description;
    }
}
