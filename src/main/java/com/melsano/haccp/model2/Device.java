/*
 * Persisted Realm record describing a device by its sizes, capacity and grade, plus strings such
 * as brand, model, color, material and finish. Each single-letter method reads or writes one
 * field. The setters a through g are overloaded, so the Integer and String forms of one letter
 * write different fields: c(Integer) sets height and c(String) sets brand. The named getters read
 * through the letter getters: getHeight goes through j(), getCapacity through l() and getGrade
 * through m().
 */
package com.melsano.haccp.model2;

import io.realm.RealmObject;
import io.realm.DeviceRealmProxyInterface;

/**
 * Realm Object class
 */
public class Device extends RealmObject implements DeviceRealmProxyInterface {

    /**
     * Every Integer field here is boxed, so one that was never set reads back as null from its
     * getter.
     */
    private Integer length;

    private String description;

    private Integer width;

    private String unit;

    private String brand;

    private String model;

    private Integer height;

    private Integer depth;

    private Integer capacity;

    private Integer grade;

    private String color;

    private String material;

    private String finish;

    public Integer getHeight() {
        return j();
    }

    public Integer getCapacity() {
        return l();
    }

    public Integer getGrade() {
        return m();
    }

    /**
     * Reads the capacity field through l(), the same value getCapacity returns.
     */
    public Integer getCritical_value_top() {
        return l();
    }

    /**
     * Reads the grade field through m(), the same value getGrade returns.
     */
    public Integer getCritical_value_bottom() {
        return m();
    }

    public void a(Integer length) {
        this.length = length;
    }

    public void a(String description) {
        this.description = description;
    }

    public void b(Integer width) {
        this.width = width;
    }

    public void b(String unit) {
        this.unit = unit;
    }

    public void c(Integer height) {
        this.height = height;
    }

    public void c(String brand) {
        this.brand = brand;
    }

    public Integer d() {
        return this.length;
    }

    public void d(Integer depth) {
        this.depth = depth;
    }

    public void d(String model) {
        this.model = model;
    }

    public String e() {
        return this.description;
    }

    public void e(Integer capacity) {
        this.capacity = capacity;
    }

    public void e(String color) {
        this.color = color;
    }

    public Integer f() {
        return this.width;
    }

    public void f(Integer grade) {
        this.grade = grade;
    }

    public void f(String material) {
        this.material = material;
    }

    public String g() {
        return this.unit;
    }

    public void g(String finish) {
        this.finish = finish;
    }

    public String h() {
        return this.brand;
    }

    public String i() {
        return this.model;
    }

    public Integer j() {
        return this.height;
    }

    public Integer k() {
        return this.depth;
    }

    public Integer l() {
        return this.capacity;
    }

    public Integer m() {
        return this.grade;
    }

    public String n() {
        return this.color;
    }

    public String o() {
        return this.material;
    }

    public String p() {
        return this.finish;
    }
}
