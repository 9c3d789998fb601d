/*
 * Robolectric tests of the point inspection forms hosted by PointActivity. They cover how each
 * form reacts to status changes and inputs, what a send stores locally and on the server, how a
 * refused or offline send stays queued, and how a form for an unknown point and the message button
 * behave. form builds PointActivity for a point id and returns its first fragment of the wanted
 * class. openList, pickStatus and tick drive the list dialogs the forms open. send taps the form's
 * send control and waits on the point's reorder level. serverHistory downloads a backup and keeps
 * that point's entries.
 */
package com.melsano.haccp;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melsano.haccp.adapters.PagerAdapter;
import com.melsano.haccp.repository.DatabaseManager;
import com.melsano.haccp.ui.activities.PointActivity;
import com.melsano.haccp.ui.activities.WriteMessageActivity;
import com.melsano.haccp.ui.fragments.DeratisationFragment;
import com.melsano.haccp.ui.fragments.DeratisationLevelThreeFragment;
import com.melsano.haccp.ui.fragments.DesinfestationFragment;
import com.shawnlin.numberpicker.NumberPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InspectionTest {

    static void idle() {
        // Runs the tasks queued on the main looper, so dialog and fragment work started by a click
        // finishes before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the point's screen as the points list does and returns its first tab, the form. */
    static <F extends Fragment> F form(int pointId, Class<F> type) {
        // The extras match what the points list sends, with isFromPointActivity set to true.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PointActivity.class)
                .putExtra("pointId", pointId).putExtra("isFromPointActivity", true);
        PointActivity activity = Robolectric.buildActivity(PointActivity.class, intent).setup().get();
        idle();
        // Searches the attached fragments and returns the first of the requested class. If none
        // matches, it throws an AssertionError naming the point.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName() + " for point " + pointId);
    }

    static <V extends View> V view(Fragment form, int id) {
        // The cast to the caller's view type is unchecked, so a wrong type fails only where the
        // result is used.
        return (V) form.getView().findViewById(id);
    }

    static String text(Fragment form, int id) {
        return ((TextView) view(form, id)).getText().toString();
    }

    /** Taps the view, then returns the rows of the dialog it opened. */
    static List<View> openList(Fragment form, int id) {
        view(form, id).performClick();
        idle();
        // The rows come from the latest alert dialog's recyclerView, so the click must open a
        // dialog with that list. Only laid-out children are returned.
        RecyclerView list = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.recyclerView);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        return rows;
    }

    static List<String> labels(List<View> rows) {
        List<String> labels = new ArrayList<>();
        for (View row : rows) labels.add(((TextView) row.findViewById(R.id.tvDescription)).getText().toString());
        return labels;
    }

    /** Opens the status dialog and picks the status at this position. */
    static void pickStatus(Fragment form, int position) {
        // A status is chosen by clicking the row's description text.
        openList(form, R.id.tvState).get(position).findViewById(R.id.tvDescription).performClick();
        idle();
    }

    /** Opens a checkbox dialog, ticks the rows at these positions, taps OK. */
    static List<View> tick(Fragment form, int id, int... positions) {
        List<View> rows = openList(form, id);
        // Each listed checkbox is clicked once, so a row that was already checked becomes
        // unchecked.
        for (int p : positions) rows.get(p).findViewById(R.id.cbItem).performClick();
        // The dialog's tvOk view confirms the ticks.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tvOk).performClick();
        idle();
        return rows;
    }

    static int color(int id) {
        return ContextCompat.getColor(RuntimeEnvironment.getApplication(), id);
    }

    static DatabaseManager db() {
        return new DatabaseManager(RuntimeEnvironment.getApplication());
    }

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** The point's history on the API stand-in, as "value/status" entries, read from a new backup. */
    static List<String> serverHistory(int pointId) throws IOException {
        // The backup is requested with the stored main token as access_token.
        URL url = new URL("https://" + Session.domain() + "/api/v2/backup/json?access_token=" + prefs().getString("token_main", ""));
        List<String> history = new ArrayList<>();
        try (Reader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            // The body is a JSON string that itself holds JSON, so Gson first reads it as a String
            // and it is then parsed again into an object.
            JsonObject store = JsonParser.parseString(new Gson().fromJson(in, String.class)).getAsJsonObject();
            for (JsonElement timer : store.getAsJsonArray("timers")) {
                JsonObject t = timer.getAsJsonObject();
                // Keeps only entries whose seq equals the point id, in the order stored, joining
                // offset and size with a slash; offset 50 and size 1 give 50/1.
                if (t.get("seq").getAsInt() == pointId) history.add(t.get("offset") + "/" + t.get("size"));
            }
        }
        return history;
    }

    /** Taps Send on the form and waits until the point shows as sent (1) or failed (-1). */
    static void send(Fragment form, int pointId) {
        view(form, R.id.clSendData).performClick();
        // Waits until the reorder level is no longer 0. The wait ends on both success and failure,
        // so callers assert the value afterwards.
        Session.waitFor(() -> db().getPoint(pointId).getReorderLevel() != 0);
    }

    @Test
    public void formsFollowTheStatusAndKeepTheChoices() throws Exception {
        Session.loggedIn();
        // Levels 1-2: the eating-out bar, with its steps and colours (bait station: 25 / 75)
        DeratisationFragment bait = form(1002, DeratisationFragment.class);
        // Bait station 02 opens with the Working status.
        assertEquals("Bait station 02", text(bait, R.id.tvPointNumber));
        assertEquals("Working", text(bait, R.id.tvState));
        List<View> statuses = openList(bait, R.id.tvState);
        assertEquals(Arrays.asList("Working", "Damaged", "Missing", "No access", "Replaced"), labels(statuses));
        // Row 0 of the status dialog, Working, is drawn bold.
        assertEquals(Typeface.BOLD, ((TextView) statuses.get(0).findViewById(R.id.tvDescription)).getTypeface().getStyle());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        SeekBar bar = view(bait, R.id.sbEatingOut);
        assertTrue(bar.isEnabled());
        // The status at position 1 disables the bar; position 0 enables it again.
        pickStatus(bait, 1);
        assertFalse(bar.isEnabled());
        pickStatus(bait, 0);
        assertTrue(bar.isEnabled());
        // At progress 30 the value text turns orange.
        bar.setProgress(30);
        assertEquals(color(R.color.orange), ((TextView) view(bait, R.id.tvEatingOutValue)).getCurrentTextColor());
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        // When tracking stops at 30, the text reads 25 / 100, so the released value lands on a
        // step below where the bar was let go.
        assertEquals("25 / 100", text(bait, R.id.tvEatingOutValue));
        // Progress 80 turns the text red even before the bar is released.
        bar.setProgress(80);
        assertEquals(color(R.color.red), ((TextView) view(bait, R.id.tvEatingOutValue)).getCurrentTextColor());
        // The status at position 2 resets the shown value to 0 / 100.
        pickStatus(bait, 2);
        assertEquals("0 / 100", text(bait, R.id.tvEatingOutValue));
        // Rows 0 and 2 are ticked, and the chosen actions are shown one per line.
        assertEquals(Arrays.asList("Bait replaced", "Station cleaned", "Trap reset"), labels(tick(bait, R.id.tvSelectAction, 0, 2)));
        assertEquals("Bait replaced\nTrap reset", text(bait, R.id.tvActions));
        // Reopening the action dialog still shows row 2 checked, so the choices survive the
        // dialog.
        List<View> again = openList(bait, R.id.tvSelectAction);
        assertTrue(((android.widget.CheckBox) again.get(2).findViewById(R.id.cbItem)).isChecked());

        // Level 3: the -/+ counter up to the group's maximum (rodent trap: 1 / 3, max 10)
        DeratisationLevelThreeFragment trap = form(1011, DeratisationLevelThreeFragment.class);
        // One minus tap shows 0.
        view(trap, R.id.btnMinus).performClick();
        assertEquals("0", text(trap, R.id.tvValue));
        // Two plus taps turn the value orange; twelve more stop at 10 and show it in red.
        for (int i = 0; i < 2; i++) view(trap, R.id.btnPlus).performClick();
        assertEquals(color(R.color.orange), ((TextView) view(trap, R.id.tvValue)).getCurrentTextColor());
        for (int i = 0; i < 12; i++) view(trap, R.id.btnPlus).performClick();
        assertEquals("10", text(trap, R.id.tvValue));
        assertEquals(color(R.color.red), ((TextView) view(trap, R.id.tvValue)).getCurrentTextColor());
        // The status at position 3 resets the counter to 0 and disables plus.
        pickStatus(trap, 3);
        assertEquals("0", text(trap, R.id.tvValue));
        assertFalse(view(trap, R.id.btnPlus).isEnabled());
        // Ticking row 1 lists only that pest.
        tick(trap, R.id.tvSelectPests, 1);
        assertEquals("Brown rat", text(trap, R.id.tvPests));

        // Levels 4-5: the number wheel
        DesinfestationFragment light = form(1012, DesinfestationFragment.class);
        NumberPicker wheel = view(light, R.id.wheelView);
        // The status at position 1 disables the wheel; position 0 enables it again.
        pickStatus(light, 1);
        assertFalse(wheel.isEnabled());
        pickStatus(light, 0);
        assertTrue(wheel.isEnabled());
        assertEquals(Arrays.asList("Cockroach", "House fly", "Indian meal moth"), labels(tick(light, R.id.tvSelectPests, 0)));

        // The photo: the camera writes to the file the form named, the preview shows until cleared
        // As on a device, the public folders lie in the external storage that the FileProvider serves
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // The permissions are granted first, so the photo tap below starts the camera intent that
        // the test then reads.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        view(light, R.id.ibMakePhoto).performClick();
        Activity host = light.getActivity();
        // The camera intent is taken from the activity hosting the form.
        Intent camera = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera is told to write to a FileProvider content URI. The test then writes its
        // picture to the matching file under the public Pictures folder, in HACCP.
        assertEquals("content://com.melsano.haccp.com.melsano.haccp.provider/haccp_pictures/HACCP.jpg",
                camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT).toString());
        File photo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "HACCP/HACCP.jpg");
        // A 300 by 400 JPEG written to that file plays the camera's part.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // RESULT_OK makes the form show the picture. Clearing it makes the preview INVISIBLE
        // rather than GONE and shows the photo button again.
        shadowOf(host).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(View.VISIBLE, view(light, R.id.ivPhotoData).getVisibility());
        view(light, R.id.ibClearPhoto).performClick();
        assertEquals(View.INVISIBLE, view(light, R.id.ivPhotoData).getVisibility());
        assertEquals(View.VISIBLE, view(light, R.id.ibMakePhoto).getVisibility());
    }

    @Test
    public void sendingStoresTheInspectionOnTheServerAndInTheHistory() throws Exception {
        Session.loggedIn();
        // The statistic status sends the whole statistic
        DeratisationFragment bait = form(1002, DeratisationFragment.class);
        ((SeekBar) view(bait, R.id.sbEatingOut)).setProgress(50);
        tick(bait, R.id.tvSelectAction, 1);
        ((TextView) view(bait, R.id.etComment)).setText("Bait gnawed");
        send(bait, 1002);
        // Reorder level 1 marks the point as sent. The server holds one entry 50/1, the local
        // point statistics hold offset 50, and the activity finishes after the send.
        assertEquals(1, (int) db().getPoint(1002).getReorderLevel());
        assertEquals(Arrays.asList("50/1"), serverHistory(1002));
        assertEquals(50, db().getPointStatistics(1002).get(0).getOffset());
        assertTrue(bait.getActivity().isFinishing());

        DeratisationLevelThreeFragment trap = form(1007, DeratisationLevelThreeFragment.class);
        // Two plus taps give a new server entry with value 2 and status 1, listed after the
        // point's 0/2 entry.
        view(trap, R.id.btnPlus).performClick();
        view(trap, R.id.btnPlus).performClick();
        send(trap, 1007);
        assertEquals(Arrays.asList("0/2", "2/1"), serverHistory(1007));

        // Any other status sends only the status
        DesinfestationFragment pheromone = form(1009, DesinfestationFragment.class);
        // With the status at position 2, the server entry has value 0, since only the status is
        // sent.
        pickStatus(pheromone, 2);
        send(pheromone, 1009);
        assertEquals(Arrays.asList("0/3"), serverHistory(1009));
        assertEquals(1, (int) db().getPoint(1009).getReorderLevel());
        // After these successful sends, no local statistic is left queued.
        assertEquals(0, (int) db().countLocalStatistics());

        // Inspected today: the form no longer sends
        DeratisationFragment again = form(1002, DeratisationFragment.class);
        // Reopening 1002 after its send disables the send control and shows the
        // data_was_sent_before toast.
        assertFalse(view(again, R.id.clSendData).isEnabled());
        assertEquals(again.getString(R.string.data_was_sent_before), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusedOrOfflineSendStaysQueuedWithTheReason() {
        Session.loggedIn();
        // The real token is kept so it can be restored before the offline case.
        String token = prefs().getString("token_main", "");
        // With an invalid token, the server's refusal is the reason carried through.
        prefs().edit().putString("token_main", "expired").apply();
        DeratisationFragment bait = form(1010, DeratisationFragment.class);
        send(bait, 1010);
        // Reorder level -1 marks the failure. The toast and the queued statistic's remark both
        // carry the server's reason, and nothing is added to the point's statistics.
        assertEquals(-1, (int) db().getPoint(1010).getReorderLevel());
        assertEquals("Data was not sent: Invalid access token", ShadowToast.getTextOfLatestToast());
        assertEquals("Invalid access token", db().getLocalStatistics().get(0).getRemark());
        assertTrue(db().getPointStatistics(1010).isEmpty());

        // No connection: nothing answers at the stored address
        prefs().edit().putString("token_main", token).putString("inspector_domain", "localhost:" + closedPort()).apply();
        DesinfestationFragment light = form(1008, DesinfestationFragment.class);
        pickStatus(light, 2);
        send(light, 1008);
        assertEquals(-1, (int) db().getPoint(1008).getReorderLevel());
        assertEquals("Data was not sent: No internet connection", ShadowToast.getTextOfLatestToast());
        // Both failed sends stay queued, so two local statistics remain.
        assertEquals(2, (int) db().countLocalStatistics());
    }

    @Test
    public void formWhosePointIsGoneSendsNothing() {
        Session.loggedIn();
        // Tab modes 1, 3 and 4 give the three forms
        for (int tabMode : new int[] {1, 3, 4}) {
            FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            // Point 9999 is not in the database, and item 0 of PagerAdapter is the form for each
            // tab mode.
            Fragment form = new PagerAdapter(host.getSupportFragmentManager(), host, 9999, tabMode, false).getItem(0);
            // commitNow attaches the form synchronously, so its toast has already shown when it is
            // checked.
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, form).commitNow();
            assertEquals(host.getString(R.string.error_this_point_is_not_in_database), ShadowToast.getTextOfLatestToast());
            // Earlier started activities are cleared so the null check sees only what the send tap
            // starts.
            shadowOf(host).clearNextStartedActivities();
            view(form, R.id.clSendData).performClick();
            assertNull(shadowOf(host).getNextStartedActivity());
        }
    }

    static int closedPort() {
        // Binding port 0 gets a free port from the system, and the socket closes when the try
        // ends, leaving that port with no listener. An I/O error fails the test.
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
            return socket.getLocalPort();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void messageButtonOpensTheEditorForThePoint() {
        Session.loggedIn();
        DeratisationFragment bait = form(1001, DeratisationFragment.class);
        // Point 1001's message button opens WriteMessageActivity with the point's object, contour
        // and plan preset, and the three labels show them by name.
        view(bait, R.id.fab_message).performClick();
        WriteMessageActivity editor = Session.follow(bait.getActivity());
        assertEquals("Bakery plant", ((TextView) editor.findViewById(R.id.tvObject)).getText().toString());
        assertEquals("Contour 1: outer fence", ((TextView) editor.findViewById(R.id.tvContour)).getText().toString());
        assertEquals("Production hall", ((TextView) editor.findViewById(R.id.tvPlans)).getText().toString());
    }
}
