/*
 * Realm-persisted problem entry with a code, priority, nullable count, timestamp, four text fields
 * and two RealmLists of LinkedPlan. It is reachable only through overloaded one-letter setters and
 * getters a to j. With no constructor declared, a new instance has 0 for the ints and timestamp
 * and null for everything else.
 */
package com.melsano.haccp.message;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.ProblemDetailsRealmProxyInterface;

public class ProblemDetails extends RealmObject implements ProblemDetailsRealmProxyInterface {
    private Integer count;
    private int code;
    private String label;
    private RealmList<LinkedPlan> plans;
    private String summary;
    private String note;
    private int priority;
    private RealmList<LinkedPlan> items;
    private long timestamp;
    private String extra;

    @Override
    public int a() {
        return this.code;
    }

    /**
     * The setter is chosen by argument type: a(5) sets code, a(5L) sets timestamp and
     * a(Integer.valueOf(5)) sets count, while b(5) sets priority.
     */
    @Override
    public void a(int i) {
        this.code = i;
    }

    @Override
    public void a(long j) {
        this.timestamp = j;
    }

    @Override
    public void a(RealmList list) {
        this.plans = list;
    }

    @Override
    public void a(Integer num) {
        this.count = num;
    }

    @Override
    public void a(String str) {
        this.label = str;
    }

    @Override
    public String b() {
        return this.label;
    }

    @Override
    public void b(int i) {
        this.priority = i;
    }

    /**
     * b(list) fills items, while a(list) fills plans.
     */
    @Override
    public void b(RealmList list) {
        this.items = list;
    }

    @Override
    public void b(String str) {
        this.note = str;
    }

    @Override
    public int c() {
        return this.priority;
    }

    @Override
    public void c(String str) {
        this.extra = str;
    }

    @Override
    public Integer d() {
        return this.count;
    }

    @Override
    public void d(String str) {
        this.summary = str;
    }

    @Override
    public RealmList e() {
        return this.plans;
    }

    @Override
    public RealmList f() {
        return this.items;
    }

    @Override
    public String g() {
        return this.note;
    }

    @Override
    public String h() {
        return this.extra;
    }

    @Override
    public long i() {
        return this.timestamp;
    }

    @Override
    public String j() {
        return this.summary;
    }
}
