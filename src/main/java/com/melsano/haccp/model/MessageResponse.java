/*
 * Gson model of a server reply carrying an error code, a point id and a message. The field
 * initializers supply defaults of -1, -1 and "" when a key is absent from the JSON.
 */
package com.melsano.haccp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.Nullable;

public final class MessageResponse {

    @Expose
    @SerializedName("error")
    private int errorCode = -1;

    @Expose
    @SerializedName("pointId")
    private int pointId = -1;

    @Nullable
    @Expose
    @SerializedName("message")
    private String message = "";

    @Nullable
    public final String getMessage() {
        return this.message;
    }

}
