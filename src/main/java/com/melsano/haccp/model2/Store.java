/*
 * Persisted Realm record that owns one RealmList for each record type: Product, Supplier, Item,
 * Batch, Stock, Category, Device, Timer, Review, Counter, Order, Measure, Status, LookupItem,
 * Sensor, Tag and Flags. It also holds a single Equipment link. Each letter a through q serves as
 * a no-argument getter that returns a list and a one-argument setter that replaces it, following
 * field order. Equipment is the exception: it sits between timers and reviews in the fields but
 * uses a(Equipment) and r().
 */
package com.melsano.haccp.model2;

import com.melsano.haccp.message.LookupItem;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.StoreRealmProxyInterface;

public class Store extends RealmObject implements StoreRealmProxyInterface {

    /**
     * Like every list field here, this has no initializer, so it is null on a new instance until
     * its setter assigns it.
     */
    private RealmList<Product> products;

    private RealmList<Supplier> suppliers;

    private RealmList<Item> items;

    private RealmList<Batch> batches;

    private RealmList<Stock> stocks;

    private RealmList<Category> categories;

    private RealmList<Device> devices;

    private RealmList<Timer> timers;

    private Equipment equipment;

    private RealmList<Review> reviews;

    private RealmList<Counter> counters;

    private RealmList<Order> orders;

    private RealmList<Measure> measures;

    private RealmList<Status> statuses;

    /**
     * Holds LookupItem records from the message package, not a type from this package.
     */
    private RealmList<LookupItem> ingredients;

    private RealmList<Sensor> sensors;

    private RealmList<Tag> tags;

    private RealmList<Flags> flags;

    public Store() {
    }

    /**
     * Accessors use the raw RealmList type, so element types are not checked at compile time;
     * callers must pass lists of the element type the field declares.
     */
    public RealmList a() {
        return this.products;
    }

    /**
     * Shares the letter a with the products setter; Java picks this overload when the argument's
     * static type is Equipment.
     */
    public void a(Equipment equipment) {
        this.equipment = equipment;
    }

    public void a(RealmList products) {
        this.products = products;
    }

    public RealmList b() {
        return this.suppliers;
    }

    public void b(RealmList suppliers) {
        this.suppliers = suppliers;
    }

    public RealmList c() {
        return this.items;
    }

    public void c(RealmList items) {
        this.items = items;
    }

    public RealmList d() {
        return this.batches;
    }

    public void d(RealmList batches) {
        this.batches = batches;
    }

    public RealmList e() {
        return this.stocks;
    }

    public void e(RealmList stocks) {
        this.stocks = stocks;
    }

    public RealmList f() {
        return this.categories;
    }

    public void f(RealmList categories) {
        this.categories = categories;
    }

    public RealmList g() {
        return this.devices;
    }

    public void g(RealmList devices) {
        this.devices = devices;
    }

    public RealmList h() {
        return this.timers;
    }

    public void h(RealmList timers) {
        this.timers = timers;
    }

    public RealmList i() {
        return this.reviews;
    }

    public void i(RealmList reviews) {
        this.reviews = reviews;
    }

    public RealmList j() {
        return this.counters;
    }

    public void j(RealmList counters) {
        this.counters = counters;
    }

    public RealmList k() {
        return this.orders;
    }

    public void k(RealmList orders) {
        this.orders = orders;
    }

    public RealmList l() {
        return this.measures;
    }

    public void l(RealmList measures) {
        this.measures = measures;
    }

    public RealmList m() {
        return this.statuses;
    }

    public void m(RealmList statuses) {
        this.statuses = statuses;
    }

    public RealmList n() {
        return this.ingredients;
    }

    public void n(RealmList ingredients) {
        this.ingredients = ingredients;
    }

    public RealmList o() {
        return this.sensors;
    }

    public void o(RealmList sensors) {
        this.sensors = sensors;
    }

    public RealmList p() {
        return this.tags;
    }

    public void p(RealmList tags) {
        this.tags = tags;
    }

    public RealmList q() {
        return this.flags;
    }

    public void q(RealmList flags) {
        this.flags = flags;
    }

    /**
     * Reads the single equipment link set by a(Equipment), which is null until that setter runs.
     */
    public Equipment r() {
        return this.equipment;
    }
}
