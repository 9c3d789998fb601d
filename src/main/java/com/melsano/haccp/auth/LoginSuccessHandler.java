/*
 * Unwraps the token from a successful login's TokenResponse and passes only that string to
 * LoginCallback.onSuccess.
 */
package com.melsano.haccp.auth;

import kotlin.jvm.internal.Intrinsics;

import com.melsano.haccp.model.TokenResponse;

import rx.functions.Action1;

final class LoginSuccessHandler<T> implements Action1<TokenResponse> {

    final AuthModel.LoginCallback callback;

    LoginSuccessHandler(AuthModel.LoginCallback loginCallback) {
        this.callback = loginCallback;
    }

    @Override
    public final void call(TokenResponse it) {
        String token = it.getToken();
        // A null token throws here, so onSuccess is never called with null.
        Intrinsics.checkExpressionValueIsNotNull(token, "it.token");
        callback.onSuccess(token);
    }
}
