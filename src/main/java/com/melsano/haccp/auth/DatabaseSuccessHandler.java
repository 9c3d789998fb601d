package com.melsano.haccp.auth;

import b.c.b.d_2;

import f.c.b_2;

final class DatabaseSuccessHandler<T> implements b_2<String> {

    final AuthModel.DatabaseCallback callback;

    DatabaseSuccessHandler(AuthModel.DatabaseCallback databaseCallback) {
        this.callback = databaseCallback;
    }

    @Override
    public final void a(String it) {
        d_2.a(it, "it");
        callback.onSuccess(it);
    }
}
