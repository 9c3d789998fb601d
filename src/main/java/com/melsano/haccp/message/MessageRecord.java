/*
 * Realm-persisted message record keyed by its long id, holding text fields, a nullable level and a
 * RealmList of LinkedPlan. Setters are type-chosen overloads of a to e, and the public getters
 * read through the overridable accessors h to o. Some getters are second names for the same field.
 */
package com.melsano.haccp.message;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.MessageRecordRealmProxyInterface;

public class MessageRecord extends RealmObject implements MessageRecordRealmProxyInterface {
    private String body;
    /**
     * Realm treats id as the primary key, so each id identifies one stored row; a default-built
     * record has id 0.
     */
    @PrimaryKey
    private long id;
    private RealmList<LinkedPlan> items;
    private Integer level;
    private String note;
    private String region;
    private String title;
    private String extra;

    public MessageRecord() {
    }

    /**
     * This seven-argument form leaves extra null; the eight-argument form below also sets it.
     */
    public MessageRecord(long id, String title, String body, Integer level, RealmList<LinkedPlan> items, String region, String note) {
        this.id = id;
        this.title = title;
        this.body = body;
        this.level = level;
        this.items = items;
        this.region = region;
        this.note = note;
    }

    public MessageRecord(long id, String title, String body, Integer level, RealmList<LinkedPlan> items, String region, String note, String extra) {
        this.id = id;
        this.title = title;
        this.body = body;
        this.level = level;
        this.items = items;
        this.region = region;
        this.extra = extra;
        this.note = note;
    }

    public String getTitle() {
        return i();
    }

    @Override
    public void a(long j) {
        id = j;
    }

    /**
     * a(long) sets id, a(Integer) sets level and a(String) sets title. An int argument such as
     * a(5) widens to long and sets id; only an Integer argument reaches a(Integer) and sets level.
     */
    @Override
    public void a(RealmList list) {
        items = list;
    }

    @Override
    public void a(Integer num) {
        level = num;
    }

    @Override
    public void a(String str) {
        title = str;
    }

    public String getBody() {
        return j();
    }

    /**
     * Returns the body, the same value as getBody().
     */
    public String getRecommendation() {
        return j();
    }

    @Override
    public void b(String str) {
        body = str;
    }

    public Integer getLevel() {
        return k();
    }

    @Override
    public void c(String str) {
        region = str;
    }

    public String getRegion() {
        return l();
    }

    /**
     * Returns the region, the same value as getRegion().
     */
    public String getCompanyObjectName() {
        return l();
    }

    @Override
    public void d(String str) {
        note = str;
    }

    public long getId() {
        return h();
    }

    @Override
    public void e(String str) {
        extra = str;
    }

    public RealmList<LinkedPlan> getItems() {
        return m();
    }

    public String getNote() {
        return n();
    }

    @Override
    public long h() {
        return id;
    }

    @Override
    public String i() {
        return title;
    }

    @Override
    public String j() {
        return body;
    }

    @Override
    public Integer k() {
        return level;
    }

    @Override
    public String l() {
        return region;
    }

    @Override
    public RealmList m() {
        return items;
    }

    @Override
    public String n() {
        return note;
    }

    /**
     * extra is read only through o(); no public getter returns it.
     */
    @Override
    public String o() {
        return extra;
    }
}
