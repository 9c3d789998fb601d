/*
 * Value object for one transaction: company object, point name, date, an optional numeric value,
 * an image flag, a contour and a message text. contour and message are not final, but nothing here
 * changes them after the constructor. equals and hashCode use all seven fields in the same order,
 * so equal contents give equal hashes, and toString prints all seven.
 */
package com.melsano.haccp.model;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class TransactionInfo {

    @NotNull
    private final String companyObject;
    @NotNull
    private final String pointName;
    @NotNull
    private final String date;
    /**
     * Boxed so that it can be null, meaning no value; equals and hashCode handle that case.
     */
    private final Integer value;
    /**
     * A plain int compared directly with ==. It is not given any meaning here beyond being stored.
     */
    private final int imageFlag;
    @NotNull
    private String contour;
    @NotNull
    private String message;

    public TransactionInfo(@NotNull String companyObject, @NotNull String pointName,
                           @NotNull String date, Integer value, int imageFlag, @NotNull String contour,
                           @NotNull String message) {
        this.companyObject = companyObject;
        this.pointName = pointName;
        this.date = date;
        this.value = value;
        this.imageFlag = imageFlag;
        this.contour = contour;
        this.message = message;
    }

    @NotNull
    public final String getCompanyObject() {
        return companyObject;
    }

    @NotNull
    public final String getPointName() {
        return pointName;
    }

    @NotNull
    public final String getDate() {
        return date;
    }

    public final Integer getValue() {
        return value;
    }

    public final int getImageFlag() {
        return imageFlag;
    }

    /**
     * The class is final, so instanceof admits only TransactionInfo. Each object field uses
     * null-safe Intrinsics.areEqual, and imageFlag uses ==.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof TransactionInfo)) return false;

        TransactionInfo info = (TransactionInfo) other;

        return (Intrinsics.areEqual((Object) companyObject, (Object) info.companyObject) &&
                Intrinsics.areEqual((Object) pointName, (Object) info.pointName) &&
                Intrinsics.areEqual((Object) date, (Object) info.date) &&
                Intrinsics.areEqual(value, info.value) && imageFlag == info.imageFlag &&
                Intrinsics.areEqual((Object) contour, (Object) info.contour) &&
                Intrinsics.areEqual((Object) message, (Object) info.message));
    }

    /**
     * Multiplier-31 chain in field order, with null counting as 0. imageFlag joins the chain
     * directly as an int rather than through a hash.
     */
    @Override
    public int hashCode() {
        String companyObject = this.companyObject;
        int result = (companyObject != null ? companyObject.hashCode() : 0) * 31;
        String pointName = this.pointName;
        result = (result + (pointName != null ? pointName.hashCode() : 0)) * 31;
        String date = this.date;
        result = (result + (date != null ? date.hashCode() : 0)) * 31;
        Integer value = this.value;
        // imageFlag is added after value's term is multiplied, then the sum is multiplied again.
        // With every object field null and imageFlag 1, this line gives (0+0)*31+1 = 1, then 31.
        // The contour step then gives 961, and the message step leaves 961 as the result.
        result = ((result + (value != null ? value.hashCode() : 0)) * 31 + imageFlag) * 31;
        String contour = this.contour;
        result = ((result + (contour != null ? contour.hashCode() : 0)) * 31);
        String message = this.message;
        result = result + (message != null ? message.hashCode() : 0);

        return result;
    }

    @NotNull
    public final String getContour() {
        return contour;
    }

    @NotNull
    public final String getMessage() {
        return message;
    }

    /**
     * Fields appear in declaration order, and nulls print as the text null.
     */
    @Override
    public String toString() {
        return "TransactionInfo(" +
                "companyObject=" + companyObject +
                ", pointName=" + pointName +
                ", date=" + date +
                ", value=" + value +
                ", imageFlag=" + imageFlag +
                ", contour=" + contour +
                ", message=" + message +
                ")";
    }
}
