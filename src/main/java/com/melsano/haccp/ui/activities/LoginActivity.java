/*
 * Shows the login form for domain, email and password, prefilled from the presenter, and hands the
 * entered values to the presenter to log in. The activity is also the presenter's callback target.
 * The presenter reports the start and end of a request, success, a message to show, or an error,
 * and the activity updates its controls to match. Any edit in the three fields re-checks whether
 * the login button may be enabled. One onClick method handles the two logo images, the password
 * toggle and the login button. On the first open, the user must confirm an info dialog before the
 * login request is sent, and stopping the screen cancels any running request.
 */
package com.melsano.haccp.ui.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.crash.FirebaseCrash;
import com.melsano.haccp.App;
import com.melsano.haccp.R;
import com.melsano.haccp.network.ApiCallback;
import com.melsano.haccp.presenter.LoginPresenter;
import com.melsano.haccp.util.NetworkChecker;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * The same instance watches the text of all three fields and listens to clicks on four views, so
 * onClick has to tell its sources apart while onTextChanged does not.
 */
public final class LoginActivity extends AppCompatActivity implements TextWatcher, View.OnClickListener, ApiCallback {

    /**
     * Set by App.getComponent().injectLoginActivity(this) in onCreate; every other method reads
     * it, so it must not be used before that call.
     */
    public LoginPresenter presenter;

    /**
     * Starts false; each toggle click passes the current value to setPasswordVisible and then
     * inverts it.
     */
    private boolean passwordVisible;
    /**
     * Lazily created map from view id to the view found for it, filled by _$_findCachedViewById.
     */
    private HashMap _$_findViewCache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Injection must happen before the next line reads the presenter, which is null until
        // then.
        App.getComponent().injectLoginActivity(this);
        LoginPresenter loginPresenter = this.presenter;

        // Registers this activity for the presenter's callbacks before any request can start.
        loginPresenter.setView((ApiCallback) this);
        ((EditText) _$_findCachedViewById(R.id.etDomainLogin)).setText((CharSequence) this.presenter.getDomain());

        ((EditText) _$_findCachedViewById(R.id.etEmailLogin)).setText((CharSequence) this.presenter.getEmail());

        ((EditText) _$_findCachedViewById(R.id.etPasswordLogin)).setText((CharSequence) this.presenter.getPassword());

        ((EditText) _$_findCachedViewById(R.id.etDomainLogin)).setSelection(((EditText) _$_findCachedViewById(R.id.etDomainLogin)).getText().length());

        ((EditText) _$_findCachedViewById(R.id.etEmailLogin)).setSelection(((EditText) _$_findCachedViewById(R.id.etEmailLogin)).getText().length());

        ((EditText) _$_findCachedViewById(R.id.etPasswordLogin)).setSelection(((EditText) _$_findCachedViewById(R.id.etPasswordLogin)).getText().length());

        // The text watchers are attached only after this point, so the prefilled text does not
        // reach onTextChanged; this explicit call sets the button's first state.
        this.updateLoginButton();

        ((EditText) _$_findCachedViewById(R.id.etDomainLogin)).addTextChangedListener((TextWatcher) this);

        ((EditText) _$_findCachedViewById(R.id.etEmailLogin)).addTextChangedListener((TextWatcher) this);

        ((EditText) _$_findCachedViewById(R.id.etPasswordLogin)).addTextChangedListener((TextWatcher) this);

        try {
            // Looks up this app's own package with flag 0, since only versionName is needed.
            PackageInfo packageInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
            ((TextView) _$_findCachedViewById(R.id.tv_version_name)).setText(packageInfo.versionName);
        } catch (PackageManager.NameNotFoundException e1) {
            // On failure the stack trace is printed and the version label keeps whatever text the
            // layout gives it.
            e1.printStackTrace();
        }

        ((ImageView) _$_findCachedViewById(R.id.ivHaccpLogo)).setOnClickListener((View.OnClickListener) this);

        ((ImageView) _$_findCachedViewById(R.id.ivMelsaNoLogo)).setOnClickListener((View.OnClickListener) this);

        ((ImageView) _$_findCachedViewById(R.id.ivShowPass)).setOnClickListener((View.OnClickListener) this);

        ((Button) _$_findCachedViewById(R.id.btnLogin)).setOnClickListener((View.OnClickListener) this);
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        // Each branch compares the clicked view with the cached view for one id; a click from any
        // other view falls through and does nothing.
        if (Intrinsics.areEqual(view, (ImageView) _$_findCachedViewById(R.id.ivHaccpLogo))) {
            // Opens the web page in whichever app handles ACTION_VIEW for the URI.
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://product.example"));
            this.startActivity(intent);
        } else if (Intrinsics.areEqual(view, (ImageView) _$_findCachedViewById(R.id.ivMelsaNoLogo))) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://company.example"));
            this.startActivity(intent);
        } else if (Intrinsics.areEqual(view, (ImageView) _$_findCachedViewById(R.id.ivShowPass))) {
            // The current value is passed first and inverted afterwards, which matches
            // setPasswordVisible taking the state before the click.
            this.setPasswordVisible(passwordVisible);
            this.passwordVisible = !passwordVisible;
        } else if (Intrinsics.areEqual(view, (Button) _$_findCachedViewById(R.id.btnLogin))) {

            LoginPresenter presenter = this.presenter;

            // The domain is stored with all spaces removed before either path runs, so it is saved
            // even if the info dialog is then cancelled.
            presenter.setDomain(this.getDomain());

            // On the first open the dialog runs first, and only its OK button leads on to
            // performLogin through confirmLogin.
            if (this.presenter.isFirstOpen()) {
                this.showUserInfoDialog();
            } else {
                this.performLogin();
            }
        }
    }

    /**
     * Empty body, so the back button does nothing on this screen.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Runs on every edit of any of the three fields, because the same watcher is attached to
        // each.
        this.updateLoginButton();
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    /**
     * Removes every space, not just leading and trailing ones: " my domain " becomes "mydomain".
     * The false is ignoreCase.
     */
    private final String getDomain() {
        return StringsKt.replace(((EditText) _$_findCachedViewById(R.id.etDomainLogin)).getText().toString(),
                " ", "", false);
    }

    private final void updateLoginButton() {
        Button button = (Button) _$_findCachedViewById(R.id.btnLogin);

        // Enabled only when all three fields are non-empty. The raw length is checked, so a field
        // holding only spaces counts as filled even though the domain, email and password are
        // later stripped of spaces.
        boolean enabled = ((CharSequence) ((EditText) _$_findCachedViewById(R.id.etDomainLogin)).getText()).length() > 0
                && ((CharSequence) ((EditText) _$_findCachedViewById(R.id.etEmailLogin)).getText()).length() > 0
                && ((CharSequence) ((EditText) _$_findCachedViewById(R.id.etPasswordLogin)).getText()).length() > 0;

        button.setEnabled(enabled);
    }

    private final void showUserInfoDialog() {
        // The three info strings are joined with a blank line between each.
        String msg = this.getString(R.string.info1) + "\n\n"
                + this.getString(R.string.info2) + "\n\n"
                + this.getString(R.string.info3);

        (new AlertDialog.Builder((Context) this))
                .setTitle((CharSequence) this.getString(R.string.user_info))
                .setMessage((CharSequence) msg).setPositiveButton(R.string.ok, (DialogInterface.OnClickListener) (new DialogInterface.OnClickListener() {

                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        // Cancel is handled by LoginCancelListener, which does nothing; the
                        // first-open flag is then still set, so the next login click shows the
                        // dialog again.
                        confirmLogin();

                    }
                })).setNegativeButton(R.string.cancel, (DialogInterface.OnClickListener) (LoginCancelListener.instance)).create().show();
    }

    private final void confirmLogin() {

        LoginPresenter presenter = this.presenter;

        // The first open is marked done before the request, so the dialog does not return even if
        // this login fails.
        presenter.markFirstOpenDone();
        this.performLogin();

    }

    private final void performLogin() {
        // Connectivity is checked first; when offline, a toast is shown and the presenter is never
        // called.
        if ((new NetworkChecker()).isNetworkAvailable((Context) this)) {
            String domain = this.getDomain();
            String rawEmail = ((EditText) _$_findCachedViewById(R.id.etEmailLogin)).getText().toString();
            String space = " ";
            String empty = "";

            // Every space is removed, not only the outer ones, so "a b@x" becomes "ab@x".
            String email = StringsKt.replace(rawEmail, space, empty, false);
            String rawPassword = ((EditText) _$_findCachedViewById(R.id.etPasswordLogin)).getText().toString();

            // The password loses every space as well, so "pa ss" is sent as "pass".
            String password = StringsKt.replace(rawPassword, space, empty, false);

            LoginPresenter presenter = this.presenter;

            presenter.login(domain, email, password);
        } else {
            this.showMessage(R.string.check_internet_connection);
        }

    }

    // Takes the current state: masks the password when it is shown, reveals it otherwise.
    private final void setPasswordVisible(boolean passwordVisible) {
        // True installs a PasswordTransformationMethod to mask the text, and null removes masking;
        // in both cases the cursor is then moved back to the end.
        if (passwordVisible) {
            ((EditText) _$_findCachedViewById(R.id.etPasswordLogin)).setTransformationMethod((TransformationMethod) (new PasswordTransformationMethod()));
            ((ImageView) _$_findCachedViewById(R.id.ivShowPass)).setImageResource(R.drawable.ic_show_pass_g);
        } else {
            ((EditText) _$_findCachedViewById(R.id.etPasswordLogin)).setTransformationMethod((TransformationMethod) null);
            ((ImageView) _$_findCachedViewById(R.id.ivShowPass)).setImageResource(R.drawable.ic_show_pass_v);
        }

        ((EditText) _$_findCachedViewById(R.id.etPasswordLogin)).setSelection(((EditText) _$_findCachedViewById(R.id.etPasswordLogin)).getText().length());
    }

    @Override
    public void onLoginSuccess() {
        Intent intent;
        // Opens ScannerActivity with FLAG_ACTIVITY_NEW_TASK; this activity is not finished here.
        intent = (new Intent((Context) this, ScannerActivity.class)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.startActivity(intent);
    }

    @Override
    public void showMessage(int messageId) {
        // messageId is a string resource id, shown as a long toast.
        Toast.makeText((Context) this, (CharSequence) this.getString(messageId), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onError(String errorMessage) {
        // The error text is only sent to crash reporting, wrapped in an Exception; nothing is
        // shown to the user.
        FirebaseCrash.report((Throwable) (new Exception("Login Activity: " + errorMessage)));
    }

    /**
     * Locks the login button and password toggle and shows the progress bar.
     * onRequestFinished undoes this.
     */
    @Override
    public void onRequestStarted() {
        ((Button) _$_findCachedViewById(R.id.btnLogin)).setEnabled(false);
        ((ImageView) _$_findCachedViewById(R.id.ivShowPass)).setEnabled(false);
        ((ProgressBar) _$_findCachedViewById(R.id.pbLogin)).setVisibility(View.VISIBLE);
    }

    /**
     * Re-enables the password toggle, and the login button as the fields allow, and hides the
     * progress bar.
     */
    @Override
    public void onRequestFinished() {
        // The button is not simply enabled; the rule that all fields must be non-empty is applied
        // again.
        this.updateLoginButton();
        ((ImageView) _$_findCachedViewById(R.id.ivShowPass)).setEnabled(true);
        ((ProgressBar) _$_findCachedViewById(R.id.pbLogin)).setVisibility(View.INVISIBLE);
    }

    /**
     * Calls findViewById only on the first lookup of an id, and later calls return the stored
     * view. A null result is stored too, but get also returns null for it, so the lookup is
     * retried next time.
     */
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View view;
        if ((view = (View) this._$_findViewCache.get(id)) == null) {
            View viewToCache = this.findViewById(id);
            this._$_findViewCache.put(id, viewToCache);
            view = viewToCache;
        }

        return view;
    }

    @Override
    protected void onStop() {
        // When the screen stops, the request is cancelled and then onRequestFinished is called
        // directly, to re-enable the controls and hide the progress bar.
        super.onStop();
        LoginPresenter presenter = this.presenter;

        presenter.cancelRequest();
        this.onRequestFinished();
    }

}
