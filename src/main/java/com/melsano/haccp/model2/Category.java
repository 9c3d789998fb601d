/*
 * Persisted Realm record with an id, title and note, each reached through single-letter accessors,
 * and getTitle reads the title through c(). The setters a and b are overloaded, so the argument
 * type picks which field is written.
 */
package com.melsano.haccp.model2;

import io.realm.RealmObject;
import io.realm.CategoryRealmProxyInterface;

public class Category extends RealmObject implements CategoryRealmProxyInterface {

    private Integer id;

    private String title;

    private String note;

    public Category() {
    }

    public String getTitle() {
        return c();
    }

    public void a(Integer id) {
        this.id = id;
    }

    public void a(String title) {
        this.title = title;
    }

    public Integer b() {
        return this.id;
    }

    public void b(String note) {
        this.note = note;
    }

    public String c() {
        return this.title;
    }

    public String d() {
        return this.note;
    }
}
