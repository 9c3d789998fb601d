/*
 * Immutable record linking a message id to an assignment date, a service name, a problem text and
 * an optional plan id. All fields are set once in the constructor.
 */
package com.melsano.haccp.model;

import org.jetbrains.annotations.NotNull;

/**
 * Immutable assignment record. planId is a boxed Integer and may be null, unlike the annotated
 * strings.
 */
public final class AssignmentInfo {

    /**
     * A primitive, so it always holds a value, unlike planId.
     */
    private final int messageId;
    @NotNull
    private final String assignmentDate;
    @NotNull
    private final String serviceName;
    @NotNull
    private final String problem;
    private final Integer planId;

    public AssignmentInfo(int messageId, @NotNull String assignmentDate,
                          @NotNull String serviceName, @NotNull String problem,
                          Integer planId) {
        this.messageId = messageId;
        this.assignmentDate = assignmentDate;
        this.serviceName = serviceName;
        this.problem = problem;
        this.planId = planId;
    }

    public final int getMessageId() {
        return messageId;
    }

    @NotNull
    public final String getAssignmentDate() {
        return assignmentDate;
    }

    @NotNull
    public final String getProblem() {
        return problem;
    }

    public final Integer getPlanId() {
        return planId;
    }

}
