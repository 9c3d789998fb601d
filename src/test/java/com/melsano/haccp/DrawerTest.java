/*
 * Robolectric tests of the navigation drawer on the scanner, companies and settings screens. They
 * check that each item starts its screen, the current screen's item starts nothing, the message
 * and statistic badges show counts, and Back closes an open drawer. pick opens the drawer without
 * animation, triggers the item through the menu, lets settle run the slide and then reads the
 * started intent. badge reads the text of an item's action view.
 */
package com.melsano.haccp;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.TextView;

import com.melsano.haccp.message.MessageHeader;
import com.melsano.haccp.message.MessageSummary;
import com.melsano.haccp.repository.DatabaseManager;
import com.melsano.haccp.ui.activities.AboutActivity;
import com.melsano.haccp.ui.activities.CompaniesActivity;
import com.melsano.haccp.ui.activities.LogoutActivity;
import com.melsano.haccp.ui.activities.MessagesActivity;
import com.melsano.haccp.ui.activities.ScannerActivity;
import com.melsano.haccp.ui.activities.SettingsActivity;
import com.melsano.haccp.ui.activities.TransactionsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    /** Opens the drawer, picks the item and returns the screen it started (null for none). */
    static Intent pick(android.app.Activity screen, int item) {
        ((DrawerLayout) screen.findViewById(R.id.drawerLayout)).openDrawer(GravityCompat.START, false);
        // Checks the drawer is open before the item runs, so the later check that it closed is
        // meaningful.
        assertTrue(((DrawerLayout) screen.findViewById(R.id.drawerLayout)).isDrawerOpen(GravityCompat.START));
        ((NavigationView) screen.findViewById(R.id.navigationView)).getMenu().performIdentifierAction(item, 0);
        // Without settling, the drawer would still count as open and the assertion below would
        // fail for items that start nothing.
        settle(screen);
        Intent next = shadowOf(screen).getNextStartedActivity();
        // An item that opens nothing closes the drawer.
        assertTrue(next != null || !((DrawerLayout) screen.findViewById(R.id.drawerLayout)).isDrawerOpen(GravityCompat.START));
        return next;
    }

    /** Lets the drawer's slide run: it moves as the window is drawn. */
    static void settle(android.app.Activity screen) {
        // Three rounds, each of 500 ms of main looper time followed by a full draw into a
        // throwaway 480 by 800 bitmap, give the slide enough frames to finish.
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            screen.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
        }
    }

    static String badge(android.app.Activity screen, int item) {
        NavigationView nav = screen.findViewById(R.id.navigationView);
        // The badge is the TextView set as the menu item's action view, so a badge with no count
        // reads as an empty string.
        return ((TextView) nav.getMenu().findItem(item).getActionView()).getText().toString();
    }

    @Test
    public void drawerOpensEachScreenAndShowsTheCounts() {
        ScannerActivity scanner = Session.loggedIn();
        // items and screens are parallel arrays: entry i of one must match entry i of the other,
        // so nav_profile pairs with LogoutActivity.
        int[] items = {R.id.nav_companies, R.id.nav_messages, R.id.nav_transactions, R.id.nav_settings, R.id.nav_about, R.id.nav_profile};
        Class<?>[] screens = {CompaniesActivity.class, MessagesActivity.class, TransactionsActivity.class, SettingsActivity.class, AboutActivity.class, LogoutActivity.class};
        for (int i = 0; i < items.length; i++) {
            Intent next = pick(scanner, items[i]);
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            // Each started screen is also built and set up with the drawer's intent, so each must
            // start without error.
            Robolectric.buildActivity(screens[i].asSubclass(android.app.Activity.class), next).setup();
        }
        // The scanner's own item starts nothing.
        assertNull(pick(scanner, R.id.nav_scanner));

        // The counters refresh 500 ms after a resume: empty for none, else the number of messages
        // and of queued statistics.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Joining both badges checks in one assertion that both are empty.
        assertEquals("", badge(scanner, R.id.nav_messages) + badge(scanner, R.id.nav_transactions));
        // One local statistic and two message headers are stored. A new CompaniesActivity then
        // shows 2 and 1 after its 500 ms refresh.
        DatabaseManager db = new DatabaseManager(scanner);
        db.saveLocalStatistic(new MessageSummary(1, 1001, 5, 1L, "", "", null, null));
        db.replaceMessageData(Arrays.asList(new MessageHeader(), new MessageHeader()));
        ActivityController<CompaniesActivity> companies = Robolectric.buildActivity(CompaniesActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("2", badge(companies.get(), R.id.nav_messages));
        assertEquals("1", badge(companies.get(), R.id.nav_transactions));
        // On the companies screen, its own item starts nothing.
        assertNull(pick(companies.get(), R.id.nav_companies));

        // Back closes an open drawer and stays on the screen.
        DrawerLayout drawer = companies.get().findViewById(R.id.drawerLayout);
        // The drawer opens without animation so Back meets a fully open drawer. After settling it
        // must be closed and the activity must not be finishing.
        drawer.openDrawer(GravityCompat.START, false);
        companies.get().onBackPressed();
        settle(companies.get());
        assertFalse(drawer.isDrawerOpen(GravityCompat.START) || companies.get().isFinishing());
    }

    @Test
    public void settingsOwnDrawerLeavesOnlyForOtherScreens() {
        Session.loggedIn();
        // SettingsActivity has its own drawer. Its own item starts nothing, while nav_scanner
        // starts ScannerActivity.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertNull(pick(settings, R.id.nav_settings));
        assertEquals(ScannerActivity.class.getName(), pick(settings, R.id.nav_scanner).getComponent().getClassName());
    }
}
