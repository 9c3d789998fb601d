/*
 * Persisted Realm record for a stock entry: order index, code, name, sku and barcode, plus Integer
 * price, cost, stock level, weight, min and max stock, reorder level and discount. Named getters
 * read through the single-letter accessors k() to w(). Setters b to j are overloaded, so the
 * Integer and String forms of one letter write different fields: c(Integer) sets price while
 * c(String) sets sku. Entries sort by name through compareTo and compareName.
 */
package com.melsano.haccp.model2;

import io.realm.RealmObject;
import io.realm.StockRealmProxyInterface;

public class Stock extends RealmObject implements StockRealmProxyInterface, Comparable {

    private Integer orderIndex;

    private String code;

    private String name;

    private Integer price;

    private Integer cost;

    private Integer stock;

    private String sku;

    private String barcode;

    private Integer weight;

    private Integer minStock;

    private Integer maxStock;

    private Integer reorderLevel;

    private Integer discount;

    public Stock() {
    }

    /**
     * Case-sensitive String.compareTo on the names; a null name on either side throws
     * NullPointerException.
     */
    public int compareName(Stock other) {
        return this.getName().compareTo(other.getName());
    }

    public Integer getDiscount() {
        return w();
    }

    /**
     * Delegates to i(), so it has exactly the effect of calling i directly.
     */
    public void setReorderLevel(Integer reorderLevel) {
        this.i(reorderLevel);
    }

    public void a(String code) {
        this.code = code;
    }

    public Integer getOrderIndex() {
        return k();
    }

    /**
     * Returns orderIndex through k(), the same value as getOrderIndex.
     */
    public Integer getId() {
        return k();
    }

    /**
     * Reads the stock field through p(), the same value getStock returns.
     */
    public Integer getContour_id() {
        return p();
    }

    /**
     * Reads the discount field through w(), the same value getDiscount returns.
     */
    public Integer getObject_id() {
        return w();
    }

    /**
     * Stores the value into reorderLevel via i(), as setReorderLevel does.
     */
    public void setValue(Integer value) {
        this.i(value);
    }

    public void b(Integer orderIndex) {
        this.orderIndex = orderIndex;
    }

    public void b(String name) {
        this.name = name;
    }

    public String getName() {
        return m();
    }

    public void c(Integer price) {
        this.price = price;
    }

    public void c(String sku) {
        this.sku = sku;
    }

    public Integer getPrice() {
        return n();
    }

    public Integer getCost() {
        return o();
    }

    public void d(Integer cost) {
        this.cost = cost;
    }

    public void d(String barcode) {
        this.barcode = barcode;
    }

    public void e(Integer stock) {
        this.stock = stock;
    }

    public Integer getStock() {
        return p();
    }

    public void f(Integer weight) {
        this.weight = weight;
    }

    public String getSku() {
        return q();
    }

    public void g(Integer minStock) {
        this.minStock = minStock;
    }

    public Integer getMinStock() {
        return s();
    }

    public void h(Integer maxStock) {
        this.maxStock = maxStock;
    }

    public Integer getReorderLevel() {
        return v();
    }

    public void i(Integer reorderLevel) {
        this.reorderLevel = reorderLevel;
    }

    public Integer getMaxStock() {
        return u();
    }

    public void j(Integer discount) {
        this.discount = discount;
    }

    public Integer k() {
        return this.orderIndex;
    }

    public String l() {
        return this.code;
    }

    public String m() {
        return this.name;
    }

    public Integer n() {
        return this.price;
    }

    public Integer o() {
        return this.cost;
    }

    public Integer p() {
        return this.stock;
    }

    public String q() {
        return this.sku;
    }

    public Integer r() {
        return this.weight;
    }

    public Integer s() {
        return this.minStock;
    }

    public String t() {
        return this.barcode;
    }

    public Integer u() {
        return this.maxStock;
    }

    public Integer v() {
        return this.reorderLevel;
    }

    public Integer w() {
        return this.discount;
    }

    /**
     * The cast means only another Stock can be compared; anything else throws ClassCastException.
     */
    public int compareTo(Object other) {
        return this.compareName((Stock)other);
    }
}
