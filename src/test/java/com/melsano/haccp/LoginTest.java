/*
 * Robolectric tests drive LoginActivity through its views and check what each login outcome leaves
 * behind: the next started activity, the latest toast, the login button's enabled state, saved
 * preferences and rows read back through DatabaseManager. Most tests start from Session.launch and
 * fill the domain, email and password fields through the type helper, on which both the enable
 * check and the offline test rely. The last test goes through MainActivity instead and steers its
 * start with the saved "last_success_date_login" preference.
 */
package com.melsano.haccp;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

import com.melsano.haccp.repository.DatabaseManager;
import com.melsano.haccp.ui.activities.LoginActivity;
import com.melsano.haccp.ui.activities.MainActivity;
import com.melsano.haccp.ui.activities.ScannerActivity;
import com.melsano.haccp.util.DateFormatter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.net.SocketTimeoutException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void goodLoginLoadsTheDataAndOpensTheScanner() {
        LoginActivity login = (LoginActivity) Session.launch();
        Session.login(login, Session.EMAIL, Session.PASSWORD);
        // The shadow only records intents, so a successful login shows up as a queued intent for
        // ScannerActivity rather than as a screen that is really displayed.
        assertEquals(ScannerActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // A new DatabaseManager over the same application reads back what the login must have
        // stored: a point found by its code and the inspector record.
        DatabaseManager db = new DatabaseManager(RuntimeEnvironment.getApplication());
        assertEquals("Bait station 01", db.findPointByCode("MLS-1001").getName());
        assertEquals("Ivan", db.getInspector().getBrand());
    }

    @Test
    public void wrongPasswordIsDeniedAndSavesNothing() {
        LoginActivity login = (LoginActivity) Session.launch();
        Session.login(login, Session.EMAIL, "wrong");
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals(login.getString(R.string.error_access_denied), ShadowToast.getTextOfLatestToast());
        assertTrue(login.findViewById(R.id.btnLogin).isEnabled());
        // The empty default passes only if "token_main" was never written or was written empty, so
        // a denied login must not leave a token behind.
        assertEquals("", PreferenceManager.getDefaultSharedPreferences(login).getString("token_main", ""));
    }

    @Test
    public void withoutNetworkTheToastShowsAndNothingIsSent() throws Exception {
        LoginActivity login = (LoginActivity) Session.launch();
        ConnectivityManager cm = (ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With a null active network the connectivity shadow reports no connection at all.
        shadowOf(cm).setActiveNetworkInfo(null);
        // Port 0 lets the system pick a free local port; typing it as the domain means any request
        // the app sent would connect to this socket.
        try (ServerSocket server = new ServerSocket(0)) {
            type(login, "localhost:" + server.getLocalPort(), Session.EMAIL, Session.PASSWORD);
            login.findViewById(R.id.btnLogin).performClick();
            // The dialog is fetched before the looper runs; if one is still showing afterwards,
            // its positive button is pressed so the flow can reach the connectivity check.
            AlertDialog info = ShadowAlertDialog.getLatestAlertDialog();
            shadowOf(Looper.getMainLooper()).idle();
            if (info != null && info.isShowing()) info.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(login.getString(R.string.check_internet_connection), ShadowToast.getTextOfLatestToast());
            // accept waits at most 500 ms, so a SocketTimeoutException is the passing path, while
            // an accepted connection falls through to fail.
            server.setSoTimeout(500);
            server.accept();
            fail("a request was sent");
        } catch (SocketTimeoutException expected) {
            assertNull(shadowOf(login).getNextStartedActivity());
        }
    }

    @Test
    public void loginButtonIsEnabledOnlyWithAllThreeFields() {
        LoginActivity login = (LoginActivity) Session.launch();
        assertFalse(login.findViewById(R.id.btnLogin).isEnabled());
        // Each case blanks one field, in the order domain, email, password, so the button has to
        // stay disabled while any single field is empty.
        String[][] cases = {{"", "e", "p"}, {"d", "", "p"}, {"d", "e", ""}};
        for (String[] c : cases) {
            type(login, c[0], c[1], c[2]);
            assertFalse(login.findViewById(R.id.btnLogin).isEnabled());
        }
        type(login, "d", "e", "p");
        assertTrue(login.findViewById(R.id.btnLogin).isEnabled());
    }

    @Test
    public void eyeIconShowsAndHidesThePassword() {
        LoginActivity login = (LoginActivity) Session.launch();
        EditText password = login.findViewById(R.id.etPasswordLogin);
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        // The first click clears the transformation so the text shows in plain form, and the
        // second click puts PasswordTransformationMethod back.
        login.findViewById(R.id.ivShowPass).performClick();
        assertNull(password.getTransformationMethod());
        login.findViewById(R.id.ivShowPass).performClick();
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    @Test
    public void laterStartsReuseTheSessionOnlyOnTheSameDay() {
        Session.loggedIn();
        // setup runs the whole create-start-resume cycle, during which MainActivity decides where
        // to go from the saved session.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(Session.follow(main) instanceof ScannerActivity);
        // 24 * 3600 * 1000L is 86,400,000 ms, one day back, formatted by the same DateFormatter
        // the app uses for the stored date.
        String yesterday = new DateFormatter().format(System.currentTimeMillis() - 24 * 3600 * 1000L);
        // commit writes synchronously, so the next MainActivity already sees yesterday's date and
        // must send the user to LoginActivity.
        PreferenceManager.getDefaultSharedPreferences(main).edit().putString("last_success_date_login", yesterday).commit();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * All three fields are always set together, so every enable check sees a complete state.
     */
    private static void type(LoginActivity login, String domain, String email, String password) {
        ((EditText) login.findViewById(R.id.etDomainLogin)).setText(domain);
        ((EditText) login.findViewById(R.id.etEmailLogin)).setText(email);
        ((EditText) login.findViewById(R.id.etPasswordLogin)).setText(password);
    }
}
