package com.melsano.haccp.auth;

import b.c.b.d_2;

import com.melsano.haccp.model.TokenResponse;

import f.c.b_2;

final class LoginSuccessHandler<T> implements b_2<TokenResponse> {

    final AuthModel.LoginCallback callback;

    LoginSuccessHandler(AuthModel.LoginCallback loginCallback) {
        this.callback = loginCallback;
    }

    @Override
    public final void a(TokenResponse it) {
        String token = it.getToken();
        d_2.a(token, "it.token");
        callback.onSuccess(token);
    }
}
