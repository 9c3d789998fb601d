/*
 * Value type that Gson fills from a JSON message object, mapping each snake or camel case key to a
 * field through @SerializedName. The main constructor rejects null for every reference argument.
 * The masked constructor substitutes defaults bit by bit before delegating to it, so an instance
 * built by either constructor has no null fields. equals, hashCode and toString all cover the same
 * nine fields, which keeps the hashes of equal objects equal.
 */
package com.melsano.haccp.message;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import com.google.gson.annotations.SerializedName;
import java.util.List;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class MessageData {
    @SerializedName("assignmentDate")
    private String assignmentDate;
    @SerializedName("createdAt")
    private String createdAt;
    @SerializedName("dateDetected")
    private String dateDetected;
    @SerializedName("detectedBy")
    private String detectedBy;
    @SerializedName("exact_place")
    private String exactPlace;
    @SerializedName("id")
    private int messageId;
    @SerializedName("plans")
    private List<MessagePlan> plans;
    @SerializedName("problem")
    private String problem;
    @SerializedName("service")
    private int serviceId;

    public MessageData() {
        // Mask 511 sets all nine low bits, so every argument is replaced: messageId and serviceId
        // become -1 rather than the 0 passed, strings become empty and plans becomes an empty
        // list. Gson can use this constructor, so these defaults stay in any field the JSON omits.
        this(0, null, null, 0, null, null, null, null, null, 511, null);
    }

    public MessageData(int messageId, String createdAt, String dateDetected, int serviceId, String problem, List<MessagePlan> plans, String exactPlace, String detectedBy, String assignmentDate) {
        // Each check throws if its argument is null, before any field is assigned; the name
        // reported for exactPlace is its JSON key.
        Intrinsics.checkParameterIsNotNull(createdAt, "createdAt");
        Intrinsics.checkParameterIsNotNull(dateDetected, "dateDetected");
        Intrinsics.checkParameterIsNotNull(problem, "problem");
        Intrinsics.checkParameterIsNotNull(plans, "plans");
        Intrinsics.checkParameterIsNotNull(exactPlace, "exact_place");
        Intrinsics.checkParameterIsNotNull(detectedBy, "detectedBy");
        Intrinsics.checkParameterIsNotNull(assignmentDate, "assignmentDate");
        this.messageId = messageId;
        this.createdAt = createdAt;
        this.dateDetected = dateDetected;
        this.serviceId = serviceId;
        this.problem = problem;
        // The caller's list is stored as given, so later changes to that list show through
        // getPlans().
        this.plans = plans;
        this.exactPlace = exactPlace;
        this.detectedBy = detectedBy;
        this.assignmentDate = assignmentDate;
    }

    // Each bit set in mask replaces the matching argument with its default value.
    public MessageData(int messageId, String createdAt, String dateDetected, int serviceId, String problem, List plans, String exactPlace, String detectedBy, String assignmentDate, int mask, DefaultConstructorMarker marker) {
        // Bit n covers the nth argument. For example, mask 8 replaces only serviceId with -1, and
        // mask 32 replaces only plans with CollectionsKt.emptyList().
        this((mask & 1) != 0 ? -1 : messageId, (mask & 2) != 0 ? "" : createdAt, (mask & 4) != 0 ? "" : dateDetected, (mask & 8) != 0 ? -1 : serviceId, (mask & 16) != 0 ? "" : problem, (mask & 32) != 0 ? CollectionsKt.emptyList() : plans, (mask & 64) != 0 ? "" : exactPlace, (mask & 128) != 0 ? "" : detectedBy, (mask & 256) != 0 ? "" : assignmentDate);
    }

    public final int getMessageId() {
        return this.messageId;
    }

    public final String getCreatedAt() {
        return this.createdAt;
    }

    public final String getDateDetected() {
        return this.dateDetected;
    }

    public final int getService() {
        return this.serviceId;
    }

    public final String getProblem() {
        return this.problem;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MessageData)) {
            return false;
        }
        MessageData messageDataObject = (MessageData) obj;
        // Compares every field. Intrinsics.areEqual treats two nulls as equal and otherwise calls
        // equals, so plans match when their lists hold equal MessagePlan elements in the same
        // order.
        return this.messageId == messageDataObject.messageId
                && Intrinsics.areEqual((Object) this.createdAt, (Object) messageDataObject.createdAt)
                && Intrinsics.areEqual((Object) this.dateDetected, (Object) messageDataObject.dateDetected)
                && this.serviceId == messageDataObject.serviceId
                && Intrinsics.areEqual((Object) this.problem, (Object) messageDataObject.problem)
                && Intrinsics.areEqual(this.plans, messageDataObject.plans)
                && Intrinsics.areEqual((Object) this.exactPlace, (Object) messageDataObject.exactPlace)
                && Intrinsics.areEqual((Object) this.detectedBy, (Object) messageDataObject.detectedBy)
                && Intrinsics.areEqual((Object) this.assignmentDate, (Object) messageDataObject.assignmentDate);
    }

    public final List<MessagePlan> getPlans() {
        return this.plans;
    }

    public final String getExactPlace() {
        return this.exactPlace;
    }

    public final String getDetectedBy() {
        return this.detectedBy;
    }

    @Override
    public int hashCode() {
        // Folds the fields in constructor order as result = result * 31 + field hash, using 0 for
        // a null reference and the raw int for messageId and serviceId. As a result messageId is
        // weighted by 31^8 and assignmentDate by 1, with int overflow wrapping.
        int result = ((this.messageId * 31) + (this.createdAt != null ? this.createdAt.hashCode() : 0)) * 31;
        String str = this.dateDetected;
        result = (((((((result + (str != null ? str.hashCode() : 0)) * 31) + this.serviceId) * 31) + (this.problem != null ? this.problem.hashCode() : 0)) * 31) + (this.plans != null ? this.plans.hashCode() : 0)) * 31;
        str = this.exactPlace;
        result = ((((result + (str != null ? str.hashCode() : 0)) * 31) + (this.detectedBy != null ? this.detectedBy.hashCode() : 0)) * 31);
        str = this.assignmentDate;
        return result + (str != null ? str.hashCode() : 0);
    }

    public final String getAssignmentDate() {
        return this.assignmentDate;
    }

    @Override
    public String toString() {
        // The labels use the JSON key names and the MessageDataObject prefix rather than the class
        // and field names.
        return "MessageDataObject(id=" + this.messageId + ", createdAt=" + this.createdAt + ", dateDetected=" + this.dateDetected + ", service=" + this.serviceId + ", problem=" + this.problem + ", plans=" + this.plans + ", exact_place=" + this.exactPlace + ", detectedBy=" + this.detectedBy + ", assignmentDate=" + this.assignmentDate + ")";
    }
}
