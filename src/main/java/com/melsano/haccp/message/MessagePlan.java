/*
 * Gson-mapped wrapper for one plan id read from the JSON key id, compared and hashed by that id
 * alone.
 */
package com.melsano.haccp.message;

import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class MessagePlan {
    @SerializedName("id")
    private int planId;

    public MessagePlan() {
        // Mask 1 swaps the 0 passed in for -1, so a default-built plan has id -1.
        this(0, 1, null);
    }

    public MessagePlan(int planId) {
        this.planId = planId;
    }

    // Each bit set in mask replaces the matching argument with its default value.
    public MessagePlan(int planId, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? -1 : planId);
    }

    public final int getPlanId() {
        return this.planId;
    }

    @Override
    public boolean equals(Object obj) {
        boolean z = false;
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MessagePlan)) {
            return false;
        }
        // Two plans are equal exactly when their ids match, which agrees with hashCode returning
        // the id itself.
        if ((this.planId == ((MessagePlan) obj).planId)) {
            z = true;
        }
        return z;
    }

    @Override
    public int hashCode() {
        return this.planId;
    }

    @Override
    public String toString() {
        return "MessagePlansObject(id=" + this.planId + ")";
    }
}
