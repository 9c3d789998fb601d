/*
 * Forwards the downloaded JSON string to DatabaseCallback.onSuccess, throwing first if the emitted
 * value is null, so the callback never receives null.
 */
package com.melsano.haccp.auth;

import kotlin.jvm.internal.Intrinsics;

import rx.functions.Action1;

final class DatabaseSuccessHandler<T> implements Action1<String> {

    final AuthModel.DatabaseCallback callback;

    DatabaseSuccessHandler(AuthModel.DatabaseCallback databaseCallback) {
        this.callback = databaseCallback;
    }

    @Override
    public final void call(String it) {
        Intrinsics.checkExpressionValueIsNotNull(it, "it");
        callback.onSuccess(it);
    }
}
