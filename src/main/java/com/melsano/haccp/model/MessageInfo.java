/*
 * Value object describing one reported message: object name, three dates, who detected it,
 * service, plan, problem and an optional place. The fields are not final, but nothing here writes
 * them after the constructor. equals, hashCode and toString all cover the same nine fields, so
 * instances with equal contents behave as one key in hash-based collections.
 */
package com.melsano.haccp.model;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class MessageInfo {

    @NotNull
    private String companyObjName;
    @NotNull
    private String dateCreated;
    @NotNull
    private String dateDetected;
    @NotNull
    private String dateAssignment;
    @NotNull
    private String detectedBy;
    @NotNull
    private String service;
    @NotNull
    private String plan;
    @NotNull
    private String problem;
    private String place;

    /**
     * Performs no validation. Nulls passed for annotated parameters are stored as given, and the
     * methods below tolerate them.
     */
    public MessageInfo(@NotNull String companyObjName, @NotNull String dateCreated,
                       @NotNull String dateDetected, @NotNull String dateAssignment,
                       @NotNull String detectedBy, @NotNull String service, @NotNull String plan,
                       @NotNull String problem, String place) {
        this.companyObjName = companyObjName;
        this.dateCreated = dateCreated;
        this.dateDetected = dateDetected;
        this.dateAssignment = dateAssignment;
        this.detectedBy = detectedBy;
        this.service = service;
        this.plan = plan;
        this.problem = problem;
        this.place = place;
    }

    @NotNull
    public final String getCompanyObjName() {
        return companyObjName;
    }

    @NotNull
    public final String getDateCreated() {
        return dateCreated;
    }

    @NotNull
    public final String getDateDetected() {
        return dateDetected;
    }

    @NotNull
    public final String getDateAssignment() {
        return dateAssignment;
    }

    @NotNull
    public final String getDetectedBy() {
        return detectedBy;
    }

    @NotNull
    public final String getService() {
        return service;
    }

    @NotNull
    public final String getPlan() {
        return plan;
    }

    @NotNull
    public final String getProblem() {
        return problem;
    }

    public final String getPlace() {
        return place;
    }

    /**
     * The class is final, so the instanceof check accepts only MessageInfo itself.
     * Intrinsics.areEqual treats two nulls as equal and calls equals otherwise. The && chain stops
     * at the first differing field.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof MessageInfo)) return false;

        MessageInfo info = (MessageInfo) other;

        return (Intrinsics.areEqual(companyObjName, info.companyObjName) &&
                Intrinsics.areEqual(dateCreated, info.dateCreated) &&
                Intrinsics.areEqual(dateDetected, info.dateDetected) &&
                Intrinsics.areEqual(dateAssignment, info.dateAssignment) &&
                Intrinsics.areEqual(detectedBy, info.detectedBy) &&
                Intrinsics.areEqual(service, info.service) &&
                Intrinsics.areEqual(plan, info.plan) &&
                Intrinsics.areEqual(problem, info.problem) &&
                Intrinsics.areEqual(place, info.place));
    }

    /**
     * Standard multiplier-31 chain over the nine fields in declaration order, with a null field
     * counting as 0. Overflow simply wraps. Because it reads the same fields as equals, equal
     * objects always get equal hashes.
     */
    @Override
    public int hashCode() {
        String companyObjName = this.companyObjName;
        int result = (companyObjName != null ? companyObjName.hashCode() : 0) * 31;
        String dateCreated = this.dateCreated;
        result = (result + (dateCreated != null ? dateCreated.hashCode() : 0)) * 31;
        String dateDetected = this.dateDetected;
        result = (result + (dateDetected != null ? dateDetected.hashCode() : 0)) * 31;
        String dateAssignment = this.dateAssignment;
        result = (result + (dateAssignment != null ? dateAssignment.hashCode() : 0)) * 31;
        String detectedBy = this.detectedBy;
        result = (result + (detectedBy != null ? detectedBy.hashCode() : 0)) * 31;
        String service = this.service;
        result = (result + (service != null ? service.hashCode() : 0)) * 31;
        String plan = this.plan;
        result = (result + (plan != null ? plan.hashCode() : 0)) * 31;
        String problem = this.problem;
        result = (result + (problem != null ? problem.hashCode() : 0)) * 31;
        String place = this.place;
        // The last field is added without another *31. If only place is set, say to "a" with hash
        // 97, and every other field is null, the earlier steps all stay 0 and the result is 97.
        result = result + (place != null ? place.hashCode() : 0);

        return result;
    }

    /**
     * Prints every field by name in declaration order, and a null field appears as the text null.
     */
    @Override
    public String toString() {
        return "MessageInfo(" +
                "companyObjName=" + companyObjName +
                ", dateCreated=" + dateCreated +
                ", dateDetected=" + dateDetected +
                ", dateAssignment=" + dateAssignment +
                ", detectedBy=" + detectedBy +
                ", service=" + service +
                ", plan=" + plan +
                ", problem=" + problem +
                ", place=" + place +
                ")";
    }
}
