package com.melsano.haccp.auth;

import e.h;

import f.c.b_2;

final class DatabaseErrorHandler<T> implements b_2<Throwable> {

    final AuthModel.DatabaseCallback callback;

    DatabaseErrorHandler(AuthModel.DatabaseCallback databaseCallback) {
        this.callback = databaseCallback;
    }

    @Override
    public final void a(Throwable t) {
        if (t instanceof h) {
            int errorCode = ((h) t).a();
            String error = ((h) t).b();
            callback.onError(errorCode, error);
        } else {
            callback.onError(null, t.getMessage());
        }
    }
}
