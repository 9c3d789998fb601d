/*
 * Drives the login screen. login reports the start to the view and asks AuthModel for a token.
 * With that token it downloads the backup database, replaces the local database with it, stores
 * the session and tells the view the login succeeded. Any failure along the chain ends the request
 * on the view, shows a message resource and passes a code-and-text string to onError. setView must
 * be called before login. Domain, credentials and the first-open flag are read and written
 * straight through SessionPreferences.
 */
package com.melsano.haccp.presenter;

import kotlin.jvm.internal.Intrinsics;

import com.melsano.haccp.R;
import com.melsano.haccp.auth.AuthModel;
import com.melsano.haccp.network.ApiCallback;
import com.melsano.haccp.repository.DatabaseManager;
import com.melsano.haccp.repository.SessionPreferences;
import com.melsano.haccp.util.DateFormatter;

public final class LoginPresenter {

    private final AuthModel model;
    /**
     * Set by setView; reading it while unset throws UninitializedPropertyAccessException, through
     * getView or in login.
     */
    private ApiCallback view;
    private SessionPreferences sharedPrefManager;
    private final DatabaseManager databaseManager;

    public LoginPresenter(AuthModel model, SessionPreferences sharedPrefManager, DatabaseManager databaseManager) {
        Intrinsics.checkParameterIsNotNull(model, "model");
        Intrinsics.checkParameterIsNotNull(sharedPrefManager, "sharedPrefManager");
        Intrinsics.checkParameterIsNotNull(databaseManager, "databaseManager");

        this.model = model;
        this.sharedPrefManager = sharedPrefManager;
        this.databaseManager = databaseManager;
    }

    /**
     * Static accessors like this one let the anonymous callbacks below reach the presenter's
     * private state. This one throws if setView was never called.
     */
    public static final ApiCallback getView(LoginPresenter presenter) {
        ApiCallback apiCallback = presenter.view;
        if (apiCallback == null) {
            Intrinsics.throwUninitializedPropertyAccessException("view");
        }
        return apiCallback;
    }

    public static final void downloadDatabase(LoginPresenter presenter, String domain, String token, String email, String password) {
        presenter.downloadDatabase(domain, token, email, password);
    }

    private final void downloadDatabase(final String domain, final String token, final String email, final String password) {
        model.fetchDatabase(token, new AuthModel.DatabaseCallback() {
            @Override
            public void onError(Integer errorCode, String error) {
                getView(LoginPresenter.this).onRequestFinished();
                getView(LoginPresenter.this).showMessage(R.string.error_convert_database);
                // Builds for example "Code: 500 Error message: Server Error". A non-HTTP failure
                // has a null code, which string concatenation prints as "Code: null".
                getView(LoginPresenter.this).onError("Code: " + (errorCode != null ? String.valueOf(errorCode.intValue()) : null) + " Error message: " + error);
            }

            @Override
            public void onSuccess(String jsonDatabase) {
                Intrinsics.checkParameterIsNotNull(jsonDatabase, "jsonDatabase");
                // Import and credentials follow only a successful clear. If clearDatabase returns
                // false, nothing is saved, no session is stored and the view gets an error
                // instead.
                if (getDatabaseManager(LoginPresenter.this).clearDatabase()) {
                    getDatabaseManager(LoginPresenter.this).saveFromJson(jsonDatabase);
                    // Credentials are stored only on this path, after the JSON import.
                    saveCredentials(LoginPresenter.this, token, email, password, domain);
                    getView(LoginPresenter.this).onLoginSuccess();
                } else {
                    getView(LoginPresenter.this).showMessage(R.string.error_clear_database);
                    getView(LoginPresenter.this).onError("Error clear database");
                }
                // Runs on both branches, so the view hears that the request finished either way.
                getView(LoginPresenter.this).onRequestFinished();
            }
        });
    }

    public static final DatabaseManager getDatabaseManager(LoginPresenter presenter) {
        return presenter.databaseManager;
    }

    public static final void saveCredentials(LoginPresenter presenter, String token, String email, String password, String domain) {
        presenter.saveCredentials(token, email, password, domain);
    }

    private void saveCredentials(String token, String email, String password, String domain) {
        // Stamps the session with the current date from DateFormatter.
        String lastDate = new DateFormatter().getCurrentDate();
        sharedPrefManager.saveSession(token, email, password, domain, lastDate);
    }

    public final String getDomain() {
        return sharedPrefManager.getDomain();
    }

    public final void setView(ApiCallback contractView) {
        Intrinsics.checkParameterIsNotNull(contractView, "contractView");
        view = contractView;
    }

    public final void setDomain(String domain) {
        Intrinsics.checkParameterIsNotNull(domain, "domain");
        sharedPrefManager.setDomain(domain);
    }

    public final void login(final String domain, final String email, final String password) {
        Intrinsics.checkParameterIsNotNull(domain, "domain");
        Intrinsics.checkParameterIsNotNull(email, "email");
        Intrinsics.checkParameterIsNotNull(password, "password");

        ApiCallback apiCallback = view;
        if (apiCallback == null) {
            Intrinsics.throwUninitializedPropertyAccessException("view");
        }
        // Each path through the callbacks below, whether error or final success, ends with
        // onRequestFinished to match this call.
        apiCallback.onRequestStarted();

        model.login(email, password, new AuthModel.LoginCallback() {
            @Override
            public void onSuccess(String token) {
                Intrinsics.checkParameterIsNotNull(token, "token");
                // The token is not saved yet. It stays in the closure with domain and credentials
                // until the database download succeeds.
                downloadDatabase(LoginPresenter.this, domain, token, email, password);
            }

            @Override
            public void onError(Integer errorCode, String error) {
                getView(LoginPresenter.this).onRequestFinished();
                getView(LoginPresenter.this).showMessage(R.string.error_access_denied);
                getView(LoginPresenter.this).onError("Code: " + (errorCode != null ? String.valueOf(errorCode.intValue()) : null) + " Error message: " + error);
            }
        });
    }

    public final String getEmail() {
        return sharedPrefManager.getEmail();
    }

    public final String getPassword() {
        return sharedPrefManager.getPassword();
    }

    public final boolean isFirstOpen() {
        return sharedPrefManager.isFirstOpen();
    }

    public final void markFirstOpenDone() {
        sharedPrefManager.markFirstOpenDone();
    }

    public final void cancelRequest() {
        // Stops whichever request AuthModel started last, either the login or the database
        // download.
        model.cancel();
    }
}
