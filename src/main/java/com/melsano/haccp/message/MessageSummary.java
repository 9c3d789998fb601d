/*
 * Realm-persisted summary keyed by an Integer rank. It holds owner and total counts, a Long
 * timestamp, name, summary and remark text, and two RealmLists of LinkedPlan. Writes go through
 * type-chosen overloads a, b and c, and each public getter at the end reads through one of the
 * overridable accessors j to r.
 */
package com.melsano.haccp.message;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.MessageSummaryRealmProxyInterface;

public class MessageSummary extends RealmObject implements MessageSummaryRealmProxyInterface {
    private String name;
    private RealmList<LinkedPlan> groups;
    private RealmList<LinkedPlan> members;
    private Integer ownerId;
    /**
     * Rank, not ownerId, is the primary key, so two summaries with the same rank refer to one
     * stored row.
     */
    @PrimaryKey
    private Integer rank;
    private String remark;
    private String summary;
    private Long timestamp;
    private Integer total;

    public MessageSummary() {
    }

    /**
     * The eight-argument form leaves remark null; the nine-argument form below sets it.
     */
    public MessageSummary(Integer ownerId, Integer rank, Integer total, Long timestamp, String name, String summary, RealmList<LinkedPlan> groups, RealmList<LinkedPlan> members) {
        this.ownerId = ownerId;
        this.rank = rank;
        this.total = total;
        this.timestamp = timestamp;
        this.name = name;
        this.summary = summary;
        this.groups = groups;
        this.members = members;
    }

    public MessageSummary(Integer ownerId, Integer rank, Integer total, Long timestamp, String name, String summary, RealmList<LinkedPlan> groups, RealmList<LinkedPlan> members, String remark) {
        this.ownerId = ownerId;
        this.rank = rank;
        this.total = total;
        this.timestamp = timestamp;
        this.name = name;
        this.summary = summary;
        this.groups = groups;
        this.members = members;
        this.remark = remark;
    }


    /**
     * Argument type and letter pick the field together: a(list) sets groups but b(list) sets
     * members, and for Integer arguments a, b and c set ownerId, rank and total. Mixing them up
     * writes the wrong field without any error.
     */
    @Override
    public void a(RealmList list) {
        this.groups = list;
    }

    @Override
    public void a(Integer num) {
        this.ownerId = num;
    }

    @Override
    public void a(Long l) {
        this.timestamp = l;
    }

    @Override
    public void a(String str) {
        this.name = str;
    }

    @Override
    public void b(RealmList list) {
        this.members = list;
    }

    @Override
    public void b(Integer num) {
        this.rank = num;
    }

    @Override
    public void b(String str) {
        this.summary = str;
    }

    @Override
    public void c(Integer num) {
        this.total = num;
    }

    @Override
    public void c(String str) {
        this.remark = str;
    }

    @Override
    public Integer j() {
        return this.ownerId;
    }

    @Override
    public Integer k() {
        return this.rank;
    }

    @Override
    public Integer l() {
        return this.total;
    }

    @Override
    public Long m() {
        return this.timestamp;
    }

    @Override
    public String n() {
        return this.name;
    }

    @Override
    public String o() {
        return this.summary;
    }

    @Override
    public RealmList p() {
        return this.groups;
    }

    @Override
    public RealmList q() {
        return this.members;
    }

    @Override
    public String r() {
        return this.remark;
    }
    /**
     * Each getter returns its field through the accessor of the matching letter, so any of them
     * may return null.
     */
    public Integer getOwnerId() {return j();}
    public Integer getRank() {return k();}
    public Integer getTotal() {return l();}
    public Long getTimestamp() {return m();}
    public String getName() {return n();}
    public String getSummary() {return o();}
    public RealmList<LinkedPlan> getGroups() {return p();}
    public RealmList<LinkedPlan> getMembers() {return q();}
    public String getRemark() {return r();}

}
