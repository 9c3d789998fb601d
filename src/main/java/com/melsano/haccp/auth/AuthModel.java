package com.melsano.haccp.auth;

import b.c.b.d_2;

import com.melsano.haccp.repository.ServiceRepository;

import f.k;

public final class AuthModel {

    private final ServiceRepository apiManager;
    private k subscription;

    public AuthModel(ServiceRepository apiManager) {
        d_2.b(apiManager, "apiManager");

        this.apiManager = apiManager;
    }

    public final void cancel() {
        k current = subscription;
        if (current != null) {
            current.p_();
        }
    }

    public final void fetchDatabase(String access_token, final DatabaseCallback databaseCallback) {
        d_2.b(access_token, "access_token");
        d_2.b(databaseCallback, "databaseCallback");

        subscription = apiManager.downloadBackup(access_token)
                .a(new DatabaseSuccessHandler(databaseCallback), new DatabaseErrorHandler(databaseCallback));
    }

    public final void login(String email, String password, final LoginCallback loginCallback) {
        d_2.b(email, "email");
        d_2.b(password, "password");
        d_2.b(loginCallback, "loginCallback");

        subscription = apiManager.login(email, password)
                .a(new LoginSuccessHandler(loginCallback), new LoginErrorHandler(loginCallback));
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
