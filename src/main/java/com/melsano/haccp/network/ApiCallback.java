package com.melsano.haccp.network;

public interface ApiCallback {

    void onProgress(int percentage);

    void onLoginSuccess();

    void onFinish();

    void onComplete();

    /**
     * Failures arrive as a message string only, with no exception.
     */
    void onError(String message);
}
