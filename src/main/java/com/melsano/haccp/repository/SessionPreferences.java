/*
 * Persists the login session and two point-display flags in SharedPreferences under fixed keys.
 * saveSession writes the token, email, password, domain and last login date together, and the
 * getters read them back with an empty-string default. The first-open flag is read once, when the
 * instance is built, and kept in a field.
 */
package com.melsano.haccp.repository;

import android.content.SharedPreferences;

public final class SessionPreferences {
    private final SharedPreferences sharedPreferences;
    private String tokenKey;
    private String emailKey;
    private String passwordKey;
    private String domainKey;
    private String lastDateKey;
    private String checkInspectedKey;
    private String checkAllKey;
    private String firstOpenKey;
    /**
     * Read only at construction. markFirstOpenDone changes just the stored value, so isFirstOpen
     * on this instance keeps returning the old value until a new SessionPreferences is created.
     */
    private boolean firstOpen;

    public SessionPreferences(final SharedPreferences sharedPreferences) {
        this.tokenKey = "token_main";
        this.emailKey = "inspector_email";
        this.passwordKey = "inspector_password";
        this.domainKey = "inspector_domain";
        this.lastDateKey = "last_success_date_login";
        this.checkInspectedKey = "check_inspected_points";
        this.checkAllKey = "check_all_points";
        this.firstOpenKey = "first_open";
        this.sharedPreferences = sharedPreferences;
        this.firstOpen = this.sharedPreferences.getBoolean(this.firstOpenKey, true);
    }

    private void setToken(final String token) {
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so the new value is readable immediately through this SharedPreferences.
        this.sharedPreferences.edit().putString(this.tokenKey, token).apply();
    }

    private void setEmail(final String email) {
        this.sharedPreferences.edit().putString(this.emailKey, email).apply();
    }

    private void setPassword(final String password) {
        this.sharedPreferences.edit().putString(this.passwordKey, password).apply();
    }

    private void setLastDate(String lastDate) {
        this.sharedPreferences.edit().putString(this.lastDateKey, lastDate).apply();
    }

    public String getToken() {
        return this.sharedPreferences.getString(this.tokenKey, "");
    }

    public void setDomain(final String domain) {
        this.sharedPreferences.edit().putString(this.domainKey, domain).apply();
    }

    /**
     * Each setter opens and applies its own edit, so the five values are written as separate edits
     * rather than one atomic change.
     */
    public void saveSession(String token, String email, String password, String domain, String todayDate) {
        setToken(token);
        setEmail(email);
        setPassword(password);
        setDomain(domain);
        setLastDate(todayDate);
    }

    public void setCheckInspected(final boolean isCheckInspected) {
        this.sharedPreferences.edit().putBoolean(this.checkInspectedKey, isCheckInspected).apply();
    }

    public String getEmail() {
        return this.sharedPreferences.getString(this.emailKey, "");
    }

    public void setCheckAll(final boolean isChecked) {
        this.sharedPreferences.edit().putBoolean(this.checkAllKey, isChecked).apply();
    }

    public void clearToken() {
        // Stores the same value that getToken returns when no token was ever saved, so a cleared
        // token cannot be told apart from a missing one.
        this.sharedPreferences.edit().putString(this.tokenKey, "").apply();
    }

    public boolean isFirstOpen() {
        return this.firstOpen;
    }

    public void markFirstOpenDone() {
        this.sharedPreferences.edit().putBoolean(this.firstOpenKey, false).apply();
    }

    public String getPassword() {
        return this.sharedPreferences.getString(this.passwordKey, "");
    }

    public String getDomain() {
        return this.sharedPreferences.getString(this.domainKey, "");
    }

    public String getLastDate() {
        return this.sharedPreferences.getString(this.lastDateKey, "");
    }

    public boolean isCheckInspected() {
        // Defaults to true when never set, unlike the all-points flag below, which defaults to
        // false.
        return this.sharedPreferences.getBoolean(this.checkInspectedKey, true);
    }

    public boolean isCheckAll() {
        return this.sharedPreferences.getBoolean(this.checkAllKey, false);
    }
}
