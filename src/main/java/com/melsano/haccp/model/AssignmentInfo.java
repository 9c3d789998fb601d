package com.melsano.haccp.model;

import org.jetbrains.annotations.NotNull;

/**
 * Immutable assignment record. errorCode is a boxed Integer and may be null, unlike the annotated
 * strings.
 */
public final class AssignmentInfo {

    private final int assignmentNumber;
    @NotNull
    private final String assignmentDate;
    @NotNull
    private final String serviceName;
    @NotNull
    private final String problem;
    private final Integer errorCode;

    public AssignmentInfo(int assignmentNumber, @NotNull String assignmentDate,
                          @NotNull String serviceName, @NotNull String problem,
                          Integer errorCode) {
        this.assignmentNumber = assignmentNumber;
        this.assignmentDate = assignmentDate;
        this.serviceName = serviceName;
        this.problem = problem;
        this.errorCode = errorCode;
    }

    public final int getAssignmentNumber() {
        return assignmentNumber;
    }

    @NotNull
    public final String getAssignmentDate() {
        return assignmentDate;
    }

    @NotNull
    public final String getProblem() {
        return problem;
    }

    public final Integer getErrorCode() {
        return errorCode;
    }

}
