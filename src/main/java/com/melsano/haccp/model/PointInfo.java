package com.melsano.haccp.model;

import org.jetbrains.annotations.NotNull;

/**
 * Compared by identity, as equals is not overridden. pointId is the only non-final field, yet
 * nothing here writes it after construction.
 */
public final class PointInfo {

    private final int planIndex;
    @NotNull
    private final String headerName;
    private int pointId;
    @NotNull
    private final String pointName;
    private final int status;

    public PointInfo(int planIndex, @NotNull String headerName, int pointId, @NotNull String pointName,
                     int status) {
        this.planIndex = planIndex;
        this.headerName = headerName;
        this.pointId = pointId;
        this.pointName = pointName;
        this.status = status;
    }

    public final int getPlanIndex() {
        return planIndex;
    }

    @NotNull
    public final String getHeaderName() {
        return headerName;
    }

    public final int getPointId() {
        return pointId;
    }

    @NotNull
    public final String getPointName() {
        return pointName;
    }

    public final int getStatus() {
        return status;
    }

}
