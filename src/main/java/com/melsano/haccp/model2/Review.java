/*
 * Persisted Realm record of a title, subtitle, rating, id and vote count, with getTitle and
 * getSubtitle reading through d() and e(). The a overloads set rating, id or title, depending on
 * whether a double, Integer or String is passed, and b sets votes or subtitle.
 */
package com.melsano.haccp.model2;

import io.realm.RealmObject;
import io.realm.ReviewRealmProxyInterface;

public class Review extends RealmObject implements ReviewRealmProxyInterface {

    private String title;

    private String subtitle;

    /**
     * A primitive double, so an unset rating reads as 0.0, while the Integer fields read as null.
     */
    private double rating;

    private Integer id;

    private Integer votes;

    public Review() {
    }

    public String getTitle() {
        return d();
    }

    public String getSubtitle() {
        return e();
    }

    public void a(double rating) {
        this.rating = rating;
    }

    public void a(Integer id) {
        this.id = id;
    }

    public void a(String title) {
        this.title = title;
    }

    public void b(Integer votes) {
        this.votes = votes;
    }

    public void b(String subtitle) {
        this.subtitle = subtitle;
    }

    public Integer c() {
        return this.id;
    }

    public String d() {
        return this.title;
    }

    public String e() {
        return this.subtitle;
    }

    public double f() {
        return this.rating;
    }

    public Integer g() {
        return this.votes;
    }
}
