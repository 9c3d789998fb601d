package com.melsano.haccp.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;

/**
 * Immutable. equals and hashCode are not overridden, so instances compare by identity, unlike
 * MessageInfo and TransactionInfo.
 */
public final class ContourInfo {

    private final int contourId;
    @NotNull
    private final String headerName;
    private final int pointId;
    @NotNull
    private final String contourName;
    private final int contourType;
    private final int imageFlag;

    public ContourInfo(int contourId, @NotNull String headerName, int pointId,
                       @NotNull String contourName, int contourType, int imageFlag) {
        this.contourId = contourId;
        this.headerName = headerName;
        this.pointId = pointId;
        this.contourName = contourName;
        this.contourType = contourType;
        this.imageFlag = imageFlag;
    }

    // Each bit set in mask replaces the matching argument with its default value: mask 32 leaves
    // imageFlag at -1 (no status shown).
    public ContourInfo(int contourId, @NotNull String headerName, int pointId,
                       @NotNull String contourName, int contourType, int imageFlag, int mask,
                       DefaultConstructorMarker marker) {
        this(contourId, headerName, pointId, contourName, contourType, (mask & 32) != 0 ? -1 : imageFlag);
    }

    public final int getContourId() {
        return contourId;
    }

    public final int getHeaderId() {
        return contourId;
    }

    @NotNull
    public final String getHeaderName() {
        return headerName;
    }

    public final int getPointId() {
        return pointId;
    }

    @NotNull
    public final String getContourName() {
        return contourName;
    }

    public final int getContourType() {
        return contourType;
    }

    public final int getImageFlag() {
        return imageFlag;
    }

}
