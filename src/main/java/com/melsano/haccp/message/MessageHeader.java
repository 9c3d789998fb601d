/*
 * Realm-persisted message header of nine nullable fields, including a RealmList of PlanRef values.
 * Setters are overloads of a to f, chosen by parameter type. Each public getter returns its value
 * through an overridable accessor from j to r rather than reading the field, so an overriding
 * subclass supplies the value. No field is marked as primary key.
 */
package com.melsano.haccp.message;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.MessageHeaderRealmProxyInterface;

public class MessageHeader extends RealmObject implements MessageHeaderRealmProxyInterface {
    private String body;
    private Integer id;
    private RealmList<PlanRef> items;
    private Integer level;
    private String note;
    private String region;
    private String title;
    private String extra;
    private String signature;

    /**
     * Realm needs a public no-argument constructor; every field stays null here.
     */
    public MessageHeader() {
    }

    /**
     * All nine fields are assigned, and items keeps the caller's list reference.
     */
    public MessageHeader(Integer id, String title, String body, Integer level, String region, RealmList<PlanRef> items, String note, String extra, String signature) {
        this.id = id;
        this.title = title;
        this.body = body;
        this.level = level;
        this.region = region;
        this.items = items;
        this.note = note;
        this.extra = extra;
        this.signature = signature;
    }

    public Integer getId() {
        return j();
    }

    @Override
    public void a(RealmList list) {
        items = list;
    }

    /**
     * The overload is chosen by argument type: a(5) boxes to Integer and sets id, a("x") sets
     * title and a(list) sets items, while b(5) sets level and b("x") sets body.
     */
    @Override
    public void a(Integer num) {
        id = num;
    }

    @Override
    public void a(String str) {
        title = str;
    }

    public String getTitle() {
        return k();
    }

    @Override
    public void b(Integer num) {
        level = num;
    }

    @Override
    public void b(String str) {
        body = str;
    }

    public String getBody() {
        return l();
    }

    @Override
    public void c(String str) {
        region = str;
    }

    public Integer getLevel() {
        return m();
    }

    @Override
    public void d(String str) {
        note = str;
    }

    public String getRegion() {
        return n();
    }

    @Override
    public void e(String str) {
        extra = str;
    }

    public String getNote() {
        return p();
    }

    @Override
    public void f(String str) {
        signature = str;
    }

    public String getExtra() {
        return q();
    }

    public String getSignature() {
        return r();
    }

    @Override
    public Integer j() {
        return id;
    }

    @Override
    public String k() {
        return title;
    }

    @Override
    public String l() {
        return body;
    }

    @Override
    public Integer m() {
        return level;
    }

    @Override
    public String n() {
        return region;
    }

    @Override
    public RealmList o() {
        return items;
    }

    @Override
    public String p() {
        return note;
    }

    @Override
    public String q() {
        return extra;
    }

    @Override
    public String r() {
        return signature;
    }
    /**
     * Reads the list through o(), like the other getters.
     */
    public RealmList<PlanRef> getItems() {return o();}
}
