/*
 * Realm-persisted problem entry with the same fields and accessor letters as ProblemDetails,
 * except that an int position, set by c(int) and read by d(), takes the place of the nullable
 * count. Fields start at -1 for code and priority, empty strings for text, 0 for position and
 * timestamp, and null for both lists.
 */
package com.melsano.haccp.message;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.ProblemRecordRealmProxyInterface;

public class ProblemRecord extends RealmObject implements ProblemRecordRealmProxyInterface {
    private int code = -1;
    private RealmList<LinkedPlan> items;
    private String label = "";
    private String note = "";
    private RealmList<LinkedPlan> plans;
    private int position;
    private int priority = -1;
    private String summary = "";
    private long timestamp;
    private String extra = "";

    @Override
    public int a() {
        return this.code;
    }

    @Override
    public void a(int i) {
        this.code = i;
    }

    @Override
    public void a(long j) {
        this.timestamp = j;
    }

    /**
     * a(list) fills plans and b(list) fills items.
     */
    @Override
    public void a(RealmList list) {
        this.plans = list;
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

    /**
     * c(3) sets position while c("x") sets extra; an int argument to a or b sets code or priority
     * instead.
     */
    @Override
    public void c(int i) {
        this.position = i;
    }

    @Override
    public void c(String str) {
        this.extra = str;
    }

    /**
     * Reads position, the only field with no counterpart in ProblemDetails.
     */
    @Override
    public int d() {
        return this.position;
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
