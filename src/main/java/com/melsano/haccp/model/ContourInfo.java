/*
 * Immutable record of a contour: its header id and name, its own id and name, an object id and a
 * count of incomplete items. A second constructor lets callers leave out the count, which then
 * defaults to -1. All fields are set at construction, and only getters read them.
 */
package com.melsano.haccp.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;

public final class ContourInfo {

    private final int headerId;
    @NotNull
    private final String headerName;
    private final int contourId;
    @NotNull
    private final String contourName;
    private final int objectId;
    private final int incompleteCount;

    /**
     * Stores every argument as given, with no checks on range or null.
     */
    public ContourInfo(int headerId, @NotNull String headerName, int contourId,
                       @NotNull String contourName, int objectId, int incompleteCount) {
        this.headerId = headerId;
        this.headerName = headerName;
        this.contourId = contourId;
        this.contourName = contourName;
        this.objectId = objectId;
        this.incompleteCount = incompleteCount;
    }

    // Each bit set in mask replaces the matching argument with its default value: mask 32 leaves
    // incompleteCount at -1 (no count shown).
    public ContourInfo(int headerId, @NotNull String headerName, int contourId,
                       @NotNull String contourName, int objectId, int incompleteCount, int mask,
                       DefaultConstructorMarker marker) {
        // Only bit 32, the sixth argument, is tested; any other bits and the marker are ignored.
        // Mask 33 therefore still passes incompleteCount as -1, and mask 1 passes it through
        // unchanged.
        this(headerId, headerName, contourId, contourName, objectId, (mask & 32) != 0 ? -1 : incompleteCount);
    }

    public final int getHeaderId() {
        return headerId;
    }

    @NotNull
    public final String getHeaderName() {
        return headerName;
    }

    public final int getContourId() {
        return contourId;
    }

    @NotNull
    public final String getContourName() {
        return contourName;
    }

    public final int getObjectId() {
        return objectId;
    }

    public final int getIncompleteCount() {
        return incompleteCount;
    }

}
