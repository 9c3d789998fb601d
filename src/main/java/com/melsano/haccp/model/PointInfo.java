package com.melsano.haccp.model;

import org.jetbrains.annotations.NotNull;

/**
 * Compared by identity, as equals is not overridden. status is the only non-final field, yet
 * nothing here writes it after construction.
 */
public final class PointInfo {

    private final int pointId;
    @NotNull
    private final String headerName;
    private int status;
    @NotNull
    private final String pointName;
    private final int pointType;

    public PointInfo(int pointId, @NotNull String headerName, int status, @NotNull String pointName,
                     int pointType) {
        this.pointId = pointId;
        this.headerName = headerName;
        this.status = status;
        this.pointName = pointName;
        this.pointType = pointType;
    }

    public final int getPointId() {
        return pointId;
    }

    @NotNull
    public final String getHeaderName() {
        return headerName;
    }

    public final int getStatus() {
        return status;
    }

    @NotNull
    public final String getPointName() {
        return pointName;
    }

    public final int getPointType() {
        return pointType;
    }

}
