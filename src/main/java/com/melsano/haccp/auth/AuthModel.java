/*
 * Runs the two sign-in requests through the shared ServiceRepository: a login that yields a token,
 * and a backup download that yields the database as JSON. Results reach the caller's callbacks
 * through this package's success and error handler classes. Both requests store their RxJava
 * Subscription in one field, so cancel stops only the request started last.
 */
package com.melsano.haccp.auth;

import kotlin.jvm.internal.Intrinsics;

import com.melsano.haccp.repository.ServiceRepository;

import rx.Subscription;

public final class AuthModel {

    private final ServiceRepository apiManager;
    /**
     * Holds only the latest request; each call to fetchDatabase or login overwrites it.
     */
    private Subscription subscription;

    public AuthModel(ServiceRepository apiManager) {
        Intrinsics.checkParameterIsNotNull(apiManager, "apiManager");

        this.apiManager = apiManager;
    }

    public final void cancel() {
        Subscription current = subscription;
        if (current != null) {
            current.unsubscribe();
        }
    }

    public final void fetchDatabase(String access_token, final DatabaseCallback databaseCallback) {
        Intrinsics.checkParameterIsNotNull(access_token, "access_token");
        Intrinsics.checkParameterIsNotNull(databaseCallback, "databaseCallback");

        // Success goes to DatabaseSuccessHandler and any error goes to DatabaseErrorHandler; both
        // forward to databaseCallback.
        subscription = apiManager.downloadBackup(access_token)
                .subscribe(new DatabaseSuccessHandler(databaseCallback), new DatabaseErrorHandler(databaseCallback));
    }

    public final void login(String email, String password, final LoginCallback loginCallback) {
        Intrinsics.checkParameterIsNotNull(email, "email");
        Intrinsics.checkParameterIsNotNull(password, "password");
        Intrinsics.checkParameterIsNotNull(loginCallback, "loginCallback");

        // Unsubscribes the earlier request first, so a stale result can no longer reach its
        // callback once a new login begins.
        cancel();
        subscription = apiManager.login(email, password)
                .subscribe(new LoginSuccessHandler(loginCallback), new LoginErrorHandler(loginCallback));
    }

    public interface LoginCallback {

        void onSuccess(String token);

        void onError(Integer errorCode, String error);
    }

    public interface DatabaseCallback {

        void onSuccess(String jsonDatabase);

        void onError(Integer errorCode, String error);
    }
}
