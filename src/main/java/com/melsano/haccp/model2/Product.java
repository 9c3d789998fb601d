/*
 * Persisted Realm record holding a label and an Integer count. getLabel and getName both return
 * the label through d(), and getCount and getId both return the count through d_(). The a
 * overloads set either field by argument type.
 */
package com.melsano.haccp.model2;

import io.realm.RealmObject;
import io.realm.ProductRealmProxyInterface;

public class Product extends RealmObject implements ProductRealmProxyInterface {

    private String label;

    private Integer count;

    public Product() {
    }

    public String getLabel() {
        return d();
    }

    public Integer getCount() {
        return d_();
    }

    public String getName() {
        return d();
    }

    public Integer getId() {
        return d_();
    }

    public void a(Integer count) {
        this.count = count;
    }

    public void a(String label) {
        this.label = label;
    }

    public String d() {
        return this.label;
    }

    public Integer d_() {
        return this.count;
    }
}
