package com.melsano.haccp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.melsano.haccp.ui.activities.LoginActivity;
import com.melsano.haccp.ui.activities.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app as its user does: through the launcher, the login screen and the API stand-in.
 */
public final class Session {

    public static final String EMAIL = "inspector@melsano.test";
    public static final String PASSWORD = "inspector-pass";

    private static ApiServer server;
    private static Object serverApp;

    private Session() {
    }

    /** The API stand-in of this test: each test (a new Application) gets a fresh one, with data.json's data. */
    public static synchronized ApiServer server() {
        if (serverApp != RuntimeEnvironment.getApplication()) {
            if (server != null) server.stop();
            server = ApiServer.start(0);
            serverApp = RuntimeEnvironment.getApplication();
            // Jobs that compare days ("inspected today", "the same day") must not see midnight pass
            // during a test: one that would start in the last minute of a day starts after midnight
            long now = System.currentTimeMillis();
            long toMidnight = 86400000 - (now + TimeZone.getDefault().getOffset(now)) % 86400000;
            if (toMidnight < 60000) sleep(toMidnight);
        }
        return server;
    }

    public static String domain() {
        return "localhost:" + server().port();
    }

    /** Runs the main looper until the condition holds (background requests post their results to it). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            sleep(20);
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Starts the launcher activity and the screen it opens. */
    public static Activity launch() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        return follow(main);
    }

    /** Starts the activity that the given one started last. */
    public static <T extends Activity> T follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        ActivityController<?> controller = Robolectric.buildActivity(classOf(next), next).setup();
        return (T) controller.get();
    }

    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Types the domain, email and password and taps Login; waits for the request to end. */
    public static void login(LoginActivity login, String email, String password) {
        ((EditText) login.findViewById(R.id.etDomainLogin)).setText(domain());
        ((EditText) login.findViewById(R.id.etEmailLogin)).setText(email);
        ((EditText) login.findViewById(R.id.etPasswordLogin)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
        // The first login on a device shows the user information first.
        AlertDialog info = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(Looper.getMainLooper()).idle();
        if (info != null && info.isShowing()) {
            info.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        waitFor(() -> login.findViewById(R.id.btnLogin).isEnabled()
                && login.findViewById(R.id.pbLogin).getVisibility() != View.VISIBLE
                || shadowOf(login).peekNextStartedActivity() != null);
    }

    /** Logs the inspector in from a fresh start and returns the screen the login opened. */
    public static <T extends Activity> T loggedIn() {
        LoginActivity login = (LoginActivity) launch();
        login(login, EMAIL, PASSWORD);
        return follow(login);
    }

    /** Saves what the activity shows to a PNG. */
    public static File screenshot(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
