/*
 * Callbacks reporting request progress, message ids, login success and error text.
 */
package com.melsano.haccp.network;

public interface ApiCallback {

    void showMessage(int messageId);

    void onLoginSuccess();

    void onRequestStarted();

    void onRequestFinished();

    void onError(String message);
}
