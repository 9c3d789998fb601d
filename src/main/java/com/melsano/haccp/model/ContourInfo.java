package com.melsano.haccp.model;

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

    public final int getContourId() {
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
