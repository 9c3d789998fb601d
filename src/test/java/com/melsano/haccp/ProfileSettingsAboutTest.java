/*
 * Robolectric tests that reach the profile, settings and about screens through the navigation
 * drawer. `open` taps a drawer item with `tap` and starts the screen that item launched through
 * Session.follow. `settle` advances the looper and draws the window so that the drawer animation
 * completes, and `text` reads a TextView. The profile test checks the inspector's details and
 * photo. With a statistic queued, logout must wait for confirmation and then clear the inspector,
 * the queue and the stored token before going to login. The other tests check the drawer's
 * opening, closing and items, and the about screen's texts, version and view intents.
 */
package com.melsano.haccp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.melsano.haccp.message.MessageSummary;
import com.melsano.haccp.repository.DatabaseManager;
import com.melsano.haccp.ui.activities.AboutActivity;
import com.melsano.haccp.ui.activities.LoginActivity;
import com.melsano.haccp.ui.activities.LogoutActivity;
import com.melsano.haccp.ui.activities.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 7: the profile with logout, the settings screen with its drawer, and the about screen. */
@RunWith(RobolectricTestRunner.class)
public class ProfileSettingsAboutTest {

    @Test
    public void profileShowsTheInspectorAndLogoutAsksFirstWithAnInspectionQueued() {
        // Session.loggedIn() returns the screen the login opened; the profile is reached from its
        // drawer.
        LogoutActivity profile = open(Session.loggedIn(), R.id.nav_profile);
        assertEquals("Ivan Petrov", text(profile, R.id.tv_name_surname));
        assertEquals("Pest control inspector", text(profile, R.id.tv_position));
        assertEquals(Session.EMAIL, text(profile, R.id.tv_email));
        ImageView photo = profile.findViewById(R.id.iv_profile_image);
        // The photo must be a BitmapDrawable 48 pixels wide; any other drawable type fails the
        // cast.
        assertEquals(48, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());

        DatabaseManager db = new DatabaseManager(RuntimeEnvironment.getApplication());
        // Queues one local statistic so that logout has an unsent inspection to warn about.
        db.saveLocalStatistic(new MessageSummary(1, 1001, 30, System.currentTimeMillis(), "", "", null, null));
        profile.findViewById(R.id.btnLogout).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // Nothing is started before the dialog is answered, so logout waits for the confirmation.
        assertNull(shadowOf(profile).getNextStartedActivity());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the logout posted before its results are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
        assertTrue(profile.isFinishing());
        assertNull(db.getInspector());
        assertEquals(Integer.valueOf(0), db.countLocalStatistics());
        // The default "x" is returned only when the key is missing, so this requires the token key
        // to remain and to hold an empty string.
        assertEquals("", PreferenceManager.getDefaultSharedPreferences(profile).getString("token_main", "x"));

        // With no session the profile sends the user to the login screen.
        Activity again = Robolectric.buildActivity(LogoutActivity.class).setup().get();
        // After the logout there is no session, so a new profile screen starts login and finishes
        // itself.
        assertEquals(LoginActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void settingsDrawerOpensAndClosesAndItsItemsOpenTheirScreens() {
        SettingsActivity settings = open(Session.loggedIn(), R.id.nav_settings);
        DrawerLayout drawer = settings.findViewById(R.id.drawerLayout);
        Toolbar toolbar = settings.findViewById(R.id.toolbar);
        assertEquals(settings.getString(R.string.settings), toolbar.getTitle().toString());
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // The toolbar's navigation button is an ImageButton child; clicking it toggles the
            // drawer.
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        // Opening the drawer is animated, so it is settled before its state is read.
        settle(settings);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        // Back with the drawer open closes the drawer instead of leaving the screen.
        settings.onBackPressed();
        settle(settings);
        assertFalse(drawer.isDrawerOpen(Gravity.START));

        // Tapping the item of the screen already shown must start nothing.
        tap(settings, R.id.nav_settings);
        assertNull(shadowOf(settings).getNextStartedActivity());
        tap(settings, R.id.nav_about);
        assertEquals(AboutActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aboutShowsItsTextsLinksAndVersion() {
        AboutActivity about = open(Session.loggedIn(), R.id.nav_about);
        assertEquals(about.getString(R.string.about_info1), text(about, R.id.tv_info_1));
        assertEquals(about.getString(R.string.about_info3), text(about, R.id.tv_info_3));
        // The shown version name must be "1.0".
        assertEquals("1.0", text(about, R.id.tv_version_name));
        about.findViewById(R.id.tvUrlWebsite).performClick();
        // Each click's intent is taken before the next click, so the two started intents are not
        // mixed up.
        Intent site = shadowOf(about).getNextStartedActivity();
        about.findViewById(R.id.tvPrivacyPolicy).performClick();
        Intent policy = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("https://vendor-site.example", site.getDataString());
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        // Only the start of the policy link is checked: it must lie under the site checked above.
        assertTrue(policy.getDataString().startsWith("https://vendor-site.example/"));
    }

    /** Taps a drawer item of the given screen and starts the screen it opened. */
    private static <T extends Activity> T open(Activity from, int item) {
        // `tap` idles the looper, so the item's start has happened before follow reads the last
        // started intent.
        tap(from, item);
        return Session.follow(from);
    }

    private static void tap(Activity activity, int item) {
        NavigationView nav = activity.findViewById(R.id.navigationView);
        // performIdentifierAction runs the item's handler as a tap would, without the drawer being
        // open.
        nav.getMenu().performIdentifierAction(item, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the drawer's slide run: Robolectric draws no frames of its own. */
    private static void settle(Activity activity) {
        // A 1 by 1 canvas is enough because drawing is needed only to drive the animation, not to
        // capture it.
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        // Twenty steps of 50 ms give the slide one second, and each draw lets its animation
        // advance.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            activity.getWindow().getDecorView().draw(canvas);
        }
    }

    private static String text(Activity activity, int id) {
        // The cast requires the id to name a TextView in the activity's layout.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
