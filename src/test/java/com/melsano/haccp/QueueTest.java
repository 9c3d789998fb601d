/*
 * Robolectric tests of the queue of unsent inspections. They use InspectionTest's helpers for the
 * database, preferences, forms, sending and the server's record per point, and Session for login
 * and waiting. The first test sets the points of one chosen plan to their default status from the
 * points screen and checks that only those points change, on the server and locally. The second
 * fills the queue by sending to a closed port, then checks the transactions card and what a
 * refresh does in each case. A refresh while disconnected resends nothing, and a connected refresh
 * sends the queue and empties it. Delete all asks first, and the empty box and the list swap
 * visibility.
 */
package com.melsano.haccp;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.melsano.haccp.ui.activities.PointsActivity;
import com.melsano.haccp.ui.activities.TransactionsActivity;
import com.melsano.haccp.ui.fragments.DeratisationFragment;
import com.melsano.haccp.ui.fragments.DeratisationLevelThreeFragment;
import com.melsano.haccp.util.DateFormatter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.IOException;
import java.util.Arrays;

import static com.melsano.haccp.InspectionTest.closedPort;
import static com.melsano.haccp.InspectionTest.db;
import static com.melsano.haccp.InspectionTest.form;
import static com.melsano.haccp.InspectionTest.idle;
import static com.melsano.haccp.InspectionTest.prefs;
import static com.melsano.haccp.InspectionTest.send;
import static com.melsano.haccp.InspectionTest.serverHistory;
import static com.melsano.haccp.InspectionTest.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QueueTest {

    @Test
    public void settingPlansToDefaultSendsTheDefaultStatusForTheirPoints() throws IOException {
        // Logs in so the server's plans and points are in the local database.
        Session.loggedIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PointsActivity.class)
                .putExtra("object_id", 11).putExtra("contour_id", 22);
        PointsActivity points = Robolectric.buildActivity(PointsActivity.class, intent).setup().get();
        idle();
        Toolbar toolbar = points.findViewById(R.id.toolbar);
        // performIdentifierAction returns true only if the menu has the item and handles it.
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.nav_set_all_points_default, 0));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(Arrays.asList("Production hall", "Warehouse"), Arrays.asList(shadowOf(dialog).getItems()));
        // Picks the second plan, "Warehouse"; point 1004 is expected to change and 1003 is not.
        shadowOf(dialog).clickOnItem(1);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The update runs in the background, so the looper is run until point 1004's level becomes
        // 1.
        Session.waitFor(() -> db().getPoint(1004).getReorderLevel() == 1);
        // The server recorded only the default for 1004, while 1003 keeps its earlier entry and
        // level 0, so only the chosen plan's points change.
        assertEquals(Arrays.asList("0/1"), serverHistory(1004));
        assertEquals(Arrays.asList("10/1"), serverHistory(1003));
        assertEquals(0, (int) db().getPoint(1003).getReorderLevel());
    }

    static String card(RecyclerView list, int id) {
        // Reads from the first card only, which is the only entry queued at that point of the
        // test.
        return ((TextView) list.getChildAt(0).findViewById(id)).getText().toString();
    }

    @Test
    public void transactionsListTheQueueResendItAndDeleteIt() throws IOException {
        Session.loggedIn();
        // Keeps the real domain so it can be restored later in the test.
        String domain = prefs().getString("inspector_domain", "");
        // Pointing the domain at a closed port makes the send fail, so the inspection stays queued
        // and its card shows "No internet connection".
        prefs().edit().putString("inspector_domain", "localhost:" + closedPort()).apply();
        DeratisationLevelThreeFragment trap = form(1005, DeratisationLevelThreeFragment.class);
        // One tap on plus makes the counter 1, the value the card must show.
        view(trap, R.id.btnPlus).performClick();
        send(trap, 1005);

        TransactionsActivity transactions = Robolectric.buildActivity(TransactionsActivity.class).setup().get();
        idle();
        RecyclerView list = transactions.findViewById(R.id.rv_transactions);
        assertEquals("Bakery plant", card(list, R.id.tvCompanyName));
        assertEquals("Rodent trap 05", card(list, R.id.tvPointName));
        assertEquals("Contour 3: inside premises", card(list, R.id.tvContour));
        // The date is compared with today's from DateFormatter, so the check does not depend on
        // the day the test runs.
        assertEquals(new DateFormatter().getCurrentDate(), card(list, R.id.tv_date));
        assertEquals("1", card(list, R.id.tvValue));
        assertEquals("No internet connection", card(list, R.id.tvComment));

        // Without a connection a pull resends nothing
        ConnectivityManager connectivity = (ConnectivityManager) transactions.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // Keeps the connected network info so that it can be restored afterwards.
        NetworkInfo connected = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        // With the real domain back, only the missing connection can stop the resend.
        prefs().edit().putString("inspector_domain", domain).apply();
        transactions.onRefresh();
        // The server still has only its earlier entry for 1005.
        assertEquals(Arrays.asList("2/1"), serverHistory(1005));
        idle();
        // After idling, the one queued entry is still there.
        assertEquals(1, (int) db().countLocalStatistics());

        // Connected, with the stand-in answering: the pull sends the queue
        shadowOf(connectivity).setActiveNetworkInfo(connected);
        transactions.onRefresh();
        // The resend runs in the background, so the looper is run until the queue is empty.
        Session.waitFor(() -> db().countLocalStatistics() == 0);
        // The queued value is added after the earlier entry, and the point's local level follows
        // it.
        assertEquals(Arrays.asList("2/1", "1/1"), serverHistory(1005));
        assertEquals(1, (int) db().getPoint(1005).getReorderLevel());
        // The pull rebuilds the list before the answers come; the next one lists what is left
        transactions.onRefresh();
        assertEquals(View.VISIBLE, transactions.findViewById(R.id.iv_empty_box_transactions).getVisibility());

        // Delete all asks first, then empties the queue
        prefs().edit().putString("inspector_domain", "localhost:" + closedPort()).apply();
        send(form(1003, DeratisationFragment.class), 1003);
        // A new activity lists the newly queued entry when it is created.
        transactions = Robolectric.buildActivity(TransactionsActivity.class).setup().get();
        idle();
        Toolbar toolbar = transactions.findViewById(R.id.toolbar);
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.action_delete_all, 0));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // The confirmation's title must be the remove-all question, and nothing is deleted before
        // its positive button.
        assertEquals(transactions.getString(R.string.remove_all_question), shadowOf(ask).getTitle().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, (int) db().countLocalStatistics());
        assertEquals(View.VISIBLE, transactions.findViewById(R.id.iv_empty_box_transactions).getVisibility());
        // With the queue empty, the list is hidden and the empty box shown.
        assertEquals(View.GONE, transactions.findViewById(R.id.rv_transactions).getVisibility());

        // Once the queue fills again, a refresh shows the list instead of the empty box
        send(form(1001, DeratisationFragment.class), 1001);
        // A refresh alone must bring the list back once an entry is queued again.
        transactions.onRefresh();
        assertEquals(View.VISIBLE, transactions.findViewById(R.id.rv_transactions).getVisibility());
        assertEquals(View.GONE, transactions.findViewById(R.id.iv_empty_box_transactions).getVisibility());
    }
}
