/*
 * Gson model of a token reply using the OAuth 2.0 field names. Only the access token is exposed,
 * through two getters that return the same value.
 */
package com.melsano.haccp.model;

import com.google.gson.annotations.SerializedName;

public class TokenResponse {

    @SerializedName("access_token")
    private String accessToken;

    @SerializedName("token_type")
    private String tokenType;

    /**
     * Stays 0 when the key is missing, since it is a primitive with no initializer.
     */
    @SerializedName("expires_in")
    private int expiresIn;

    @SerializedName("refresh_token")
    private String refreshToken;

    public String getAccessToken() {
        return accessToken;
    }

    /**
     * Identical to getAccessToken, so either name reads the same field.
     */
    public String getToken() {
        return accessToken;
    }

    @Override
    public String toString() {
        return "TokenResponse{" +
                "accessToken='" + accessToken + '\'' +
                ", tokenType='" + tokenType + '\'' +
                ", expiresIn=" + expiresIn +
                ", refreshToken='" + refreshToken + '\'' +
                '}';
    }
}
