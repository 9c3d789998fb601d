/*
 * Turns a failed backup download into a DatabaseCallback.onError call. A Retrofit HttpException
 * passes its HTTP status and message; any other throwable passes a null code with its own message.
 */
package com.melsano.haccp.auth;

import retrofit2.HttpException;

import rx.functions.Action1;

final class DatabaseErrorHandler<T> implements Action1<Throwable> {

    final AuthModel.DatabaseCallback callback;

    DatabaseErrorHandler(AuthModel.DatabaseCallback databaseCallback) {
        this.callback = databaseCallback;
    }

    @Override
    public final void call(Throwable t) {
        if (t instanceof HttpException) {
            int errorCode = ((HttpException) t).code();
            String error = ((HttpException) t).message();
            callback.onError(errorCode, error);
        } else {
            callback.onError(null, t.getMessage());
        }
    }
}
