/*
 * Robolectric tests of the messages feature: syncing the journal through MessagesService, the
 * incoming and outgoing tabs of MessagesActivity, replies sent from ReportMessageActivity and
 * journal entries written in WriteMessageActivity. Each test first logs in, then checks its
 * effects from both sides: rows in DatabaseManager and what the ApiServer recorded, which is read
 * by reflection from its private "data" object. Network work runs off the main looper, so steps
 * that wait for a result poll with Session.waitFor, and UI steps drain the main looper with idle.
 * Connectivity is switched through the ConnectivityManager shadow, and dialogs are operated
 * through ShadowAlertDialog.
 */
package com.melsano.haccp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melsano.haccp.adapter.list.ContourAdapter;
import com.melsano.haccp.adapter.list.CompanyObjectAdapter;
import com.melsano.haccp.message.LinkedPlan;
import com.melsano.haccp.message.MessageHeader;
import com.melsano.haccp.message.MessageRecord;
import com.melsano.haccp.message.PlanRef;
import com.melsano.haccp.message.ServiceOption;
import com.melsano.haccp.repository.DatabaseManager;
import com.melsano.haccp.service.MessagesService;
import com.melsano.haccp.ui.activities.LoginActivity;
import com.melsano.haccp.ui.activities.MainActivity;
import com.melsano.haccp.ui.activities.MessagesActivity;
import com.melsano.haccp.ui.activities.ReportMessageActivity;
import com.melsano.haccp.ui.activities.WriteMessageActivity;
import com.melsano.haccp.ui.fragments.IncomingMessagesFragment;
import com.melsano.haccp.ui.fragments.OutgoingMessagesFragment;
import com.melsano.haccp.ui.fragments.TabsWithFabFragment;
import com.melsano.haccp.util.AppConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import io.realm.RealmList;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Messages: sync, the two tabs, replies and service-journal entries, each test against its own API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final DatabaseManager db = new DatabaseManager(app);
    /**
     * One server per test instance, so what it records starts empty for each test.
     */
    private final ApiServer server = Session.server();

    private void logIn() {
        Session.login((LoginActivity) Session.launch(), Session.EMAIL, Session.PASSWORD);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A private field of an object of the stand-in: what it keeps of the app's calls. */
    private static Object field(Object owner, String name) {
        // getDeclaredField looks only at the object's own class, not at superclasses; any
        // reflection failure becomes an AssertionError so the test fails at once.
        try {
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private Object kept(String name) {
        // Two hops: the server's private "data" object, then the named collection kept inside it.
        return field(field(server, "data"), name);
    }

    private Map<?, ?> replies() {
        return (Map<?, ?>) kept("replies");
    }

    /** The analyses of the service-journal entries the stand-in received. */
    private List<Object> entries() {
        List<Object> analyses = new ArrayList<>();
        // Only the "analyze" text of each received report is collected, in the order they were
        // received, so tests compare entries as plain lists of strings.
        for (Object report : (List<?>) kept("serviceReports")) analyses.add(field(report, "analyze"));
        return analyses;
    }

    private List<Integer> storedIds() {
        List<Integer> ids = new ArrayList<>();
        for (MessageHeader header : db.getAllMessageData()) ids.add(header.getId());
        return ids;
    }

    /** Starts the app again, with the saved session: the messages service it starts pulls the journal at once. */
    private void restartApp() {
        // Clearing first makes getNextStartedService return the service this MainActivity starts
        // rather than one left over from an earlier step.
        shadowOf(app).clearStartedServices();
        Robolectric.buildActivity(MainActivity.class).setup();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(MessagesService.class.getName(), started.getComponent().getClassName());
        // The service is built from the captured intent and given one start command, so it runs
        // with the same extras MainActivity passed.
        Robolectric.buildService(MessagesService.class, started).create().startCommand(0, 1);
        // Returns only once the first pull has stored at least one header.
        Session.waitFor(() -> !storedIds().isEmpty());
    }

    private static void setConnected(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is reported as a Wi-Fi network that is available in both cases; only the
        // detailed state and the connected flag change.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, connected));
    }

    private static <T extends Fragment> T tab(MessagesActivity messages, Class<T> type) {
        // The first fragment of the requested type wins; a missing one fails the test rather than
        // returning null.
        for (Fragment fragment : messages.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return type.cast(fragment);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static void pullToRefresh(SwipeRefreshLayout layout) {
        ((SwipeRefreshLayout.OnRefreshListener) field(layout, "mListener")).onRefresh();
        idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Ticks the row showing this text in the latest dialog and taps OK. */
    private static void choose(String item) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog reference is taken before idling so the latest dialog is the one just opened
        // by the click.
        idle();
        ArrayList<View> found = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, item, View.FIND_VIEWS_WITH_TEXT);
        // The matched view is the label, and its parent is the row that holds either the radio
        // button (single choice) or the checkbox (multiple choice).
        View row = (View) found.get(0).getParent();
        View box = row.findViewById(R.id.rbItem) != null ? row.findViewById(R.id.rbItem) : row.findViewById(R.id.cbItem);
        box.performClick();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private ReportMessageActivity openReply(int messageId, int planId) {
        // as IncomingMessagesFragment starts it for a tapped card
        Intent intent = new Intent(app, ReportMessageActivity.class).putExtra("message_id", messageId).putExtra("plan_id", (Serializable) planId);
        return Robolectric.buildActivity(ReportMessageActivity.class, intent).setup().get();
    }

    private void sendReply(int messageId, int planId) {
        ReportMessageActivity reply = openReply(messageId, planId);
        ((EditText) reply.findViewById(R.id.etMaterialsAndPreparations)).setText("Bait blocks");
        ((EditText) reply.findViewById(R.id.etComment)).setText("Replaced");
        reply.findViewById(R.id.clSendData).performClick();
    }

    /** WriteMessageActivity as the inspection forms' FAB starts it for point MLS-1001. */
    private WriteMessageActivity writeFromForm() {
        // Plan 31, object 11 and contour 21 are the preset the inspection-form test expects to
        // show as Bakery plant, Contour 1 and Production hall.
        Intent intent = new Intent(app, WriteMessageActivity.class).putExtra("planId", (Serializable) 31)
                .putExtra("companyObjectId", (Serializable) 11).putExtra("contourId", (Serializable) 21);
        WriteMessageActivity write = Robolectric.buildActivity(WriteMessageActivity.class, intent).setup().get();
        ((EditText) write.findViewById(R.id.etAnalyze)).setText("Bait eaten at 01");
        ((EditText) write.findViewById(R.id.etRecommendation)).setText("Add a station");
        return write;
    }

    /** A journal entry and a reply as their senders queue them when they can't be sent. */
    private void queueEntryAndReply() {
        RealmList<LinkedPlan> plans = new RealmList<>();
        plans.add(new LinkedPlan(33));
        // The record carries the no-connection reason and one linked plan, 33; the ServiceOption
        // is a reply to message 7001, so the outgoing tab has two rows to show.
        db.saveMessage(new MessageRecord(1L, "Moths near the door", "Seal the door gap", 2, plans, "Cold store", "",
                app.getString(R.string.error_internet_connect)));
        db.saveNotification(new ServiceOption(7001, "Bait blocks", "Replaced", 11));
    }

    @Test
    public void serviceStartedByMainPullsTheJournalAtOnceAndEveryInterval() {
        logIn();
        restartApp();
        // The first pull stores both journal headers, 7001 and 7002.
        assertEquals(List.of(7001, 7002), storedIds());
        List<MessageHeader> stale = new ArrayList<>();
        stale.add(new MessageHeader(7099, null, null, 1, null, null, null, null, null));
        // Replacing the stored headers with a stale 7099 means only a later pull can bring the
        // list back.
        db.replaceMessageData(stale);
        // Advancing the main looper by one check interval is what triggers the next scheduled
        // pull.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AppConstants.INSTANCE.getCheckInterval()));
        Session.waitFor(() -> storedIds().equals(List.of(7001, 7002)));
    }

    @Test
    public void serviceStartedTwiceStopsSyncingWhenDestroyed() {
        logIn();
        // Two start commands with ids 1 and 2 check that a second start does not leave an extra
        // sync running after destroy.
        ServiceController<MessagesService> service = Robolectric.buildService(MessagesService.class).create()
                .startCommand(0, 1).startCommand(0, 2);
        idle();
        service.destroy();
        // Logs are cleared after destroy, so any "service" log seen during the following interval
        // must come from a sync that is still scheduled.
        ShadowLog.clear();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AppConstants.INSTANCE.getCheckInterval()));
        assertTrue(ShadowLog.getLogsForTag("service").isEmpty());
    }

    @Test
    public void recreatedMessagesScreenKeepsOneTabsFragment() {
        logIn();
        ActivityController<MessagesActivity> controller = Robolectric.buildActivity(MessagesActivity.class).setup();
        // recreate restores the saved fragments, so the activity must not add a second
        // TabsWithFabFragment on top of them.
        controller.recreate();
        int tabs = 0;
        for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof TabsWithFabFragment) tabs++;
        }
        assertEquals(1, tabs);
    }

    @Test
    public void incomingAssignmentOfAnUnknownPlanIsListedWithNoObject() {
        logIn();
        restartApp();
        MessageHeader stored = db.getMessageData(7001);
        RealmList<PlanRef> unknownPlan = new RealmList<>();
        unknownPlan.add(new PlanRef(99));
        // Header 7001 is rebuilt with every field unchanged except its plan list, which now points
        // to plan 99, which no stored plan matches.
        db.replaceMessageData(List.of(new MessageHeader(7001, stored.getTitle(), stored.getBody(), stored.getLevel(),
                stored.getRegion(), unknownPlan, stored.getNote(), stored.getExtra(), stored.getSignature())));
        MessagesActivity messages = Robolectric.buildActivity(MessagesActivity.class).setup().get();
        idle();
        View card = ((RecyclerView) tab(messages, IncomingMessagesFragment.class).getView().findViewById(R.id.recycler_view)).getChildAt(0);
        // With no plan to resolve, the card shows an empty object name but still shows the problem
        // text.
        assertEquals("", text(card, R.id.tv_factory));
        assertEquals("Rodent droppings next to the flour silo", text(card, R.id.tv_problem));
    }

    @Test
    public void incomingTabListsAssignmentsAndOpensTheReply() {
        logIn();
        MessagesActivity messages = Robolectric.buildActivity(MessagesActivity.class).setup().get();
        idle();
        IncomingMessagesFragment incoming = tab(messages, IncomingMessagesFragment.class);
        // Before any pull the stored journal is empty, so the empty-box image shows.
        assertEquals(View.VISIBLE, incoming.getView().findViewById(R.id.ivEmptyBox).getVisibility());
        restartApp();
        // restartApp fills the database, but the open fragment only shows the new rows after a
        // refresh.
        pullToRefresh(incoming.getView().findViewById(R.id.srl_incoming_messages));
        RecyclerView list = incoming.getView().findViewById(R.id.recycler_view);
        assertEquals(View.GONE, incoming.getView().findViewById(R.id.ivEmptyBox).getVisibility());
        assertEquals(2, list.getChildCount());
        View card = list.getChildAt(0);
        assertEquals("Bakery plant", text(card, R.id.tv_factory));
        assertEquals("11.12.2026", text(card, R.id.tv_date));
        assertEquals("Rodent droppings next to the flour silo", text(card, R.id.tv_problem));
        card.performClick();
        Intent reply = shadowOf(messages).getNextStartedActivity();
        assertEquals(ReportMessageActivity.class.getName(), reply.getComponent().getClassName());
        assertEquals(7001, reply.getIntExtra("message_id", -1));
        // The first card carries message 7001 and its plan 31 to the reply screen.
        assertEquals(31, reply.getIntExtra("plan_id", -1));
    }

    @Test
    public void replyShowsTheAssignmentAndReachesTheStandIn() {
        logIn();
        restartApp();
        ReportMessageActivity reply = openReply(7002, 32);
        assertEquals(List.of("Bakery plant", "12.12.2026", "12.12.2026", "13.12.2026", "S. Orlov, shift supervisor",
                "Desinsection", "Warehouse", "Flies in the packing area", "Warehouse, packing line 1"),
                List.of(text(reply, R.id.tvObject), text(reply, R.id.tvDateCreated), text(reply, R.id.tvDateDetected),
                        text(reply, R.id.tvDateAssignment), text(reply, R.id.tvDetectedBy), text(reply, R.id.tvContour),
                        text(reply, R.id.tvPlan), text(reply, R.id.tvProblem), text(reply, R.id.tvPlace)));
        View send = reply.findViewById(R.id.clSendData);
        // Send stays disabled until both materials and comment are filled; materials alone is not
        // enough.
        assertFalse(send.isEnabled());
        ((EditText) reply.findViewById(R.id.etMaterialsAndPreparations)).setText("Sticky traps");
        assertFalse(send.isEnabled());
        ((EditText) reply.findViewById(R.id.etComment)).setText("Traps set along line 1");
        assertTrue(send.isEnabled());
        send.performClick();
        // A successful reply removes 7002 from the stored headers, the server records a reply
        // under 7002, and nothing is left queued.
        Session.waitFor(() -> storedIds().equals(List.of(7001)));
        Session.waitFor(() -> replies().containsKey(7002));
        assertTrue(db.getNotifications().isEmpty());
        assertEquals(MessagesActivity.class.getName(), shadowOf(reply).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void replyRefusedOrOfflineIsQueuedAndLeavesTheList() {
        logIn();
        restartApp();
        ((Map<?, ?>) kept("openAssignments")).remove(7001); // answered meanwhile on another device
        // The server no longer has an open assignment 7001, so it refuses the reply, which is
        // queued with the server's message shown as a toast.
        sendReply(7001, 31);
        Session.waitFor(() -> db.getNotifications().size() == 1);
        assertEquals("No open monitoring-journal assignment 7001", ShadowToast.getTextOfLatestToast());
        setConnected(false);
        // Offline, the second reply is queued without reaching the server, and both replied
        // messages leave the stored list.
        sendReply(7002, 32);
        idle();
        assertEquals(2, db.getNotifications().size());
        assertEquals(List.of(), storedIds());
        assertTrue(replies().isEmpty());
    }

    @Test
    public void outgoingTabListsQueuedEntriesAndReplies() {
        logIn();
        queueEntryAndReply();
        MessagesActivity messages = Robolectric.buildActivity(MessagesActivity.class).setup().get();
        idle();
        RecyclerView list = tab(messages, OutgoingMessagesFragment.class).getView().findViewById(R.id.rv_outgoing_messages);
        assertEquals(2, list.getChildCount());
        // Queued journal entries are listed before queued replies; a reply row shows its materials
        // where an entry shows its object.
        assertEquals("Cold store", text(list.getChildAt(0), R.id.tvCompanyObject));
        assertEquals("Seal the door gap", text(list.getChildAt(0), R.id.tvComment));
        assertEquals("Bait blocks", text(list.getChildAt(1), R.id.tvCompanyObject));
        assertEquals("Replaced", text(list.getChildAt(1), R.id.tvComment));
    }

    @Test
    public void entryWrittenFromTheMessagesTabReachesTheStandIn() {
        logIn();
        MessagesActivity messages = Robolectric.buildActivity(MessagesActivity.class).setup().get();
        idle();
        messages.findViewById(R.id.fab).performClick();
        // The FAB opens WriteMessageActivity, which Session.follow starts from the messages
        // screen.
        WriteMessageActivity write = Session.follow(messages);
        write.findViewById(R.id.tvObject).performClick();
        choose("Cold store");
        // Object, contour and plan are picked in that order; each choice is made in its own
        // dialog.
        write.findViewById(R.id.tvContour).performClick();
        choose("Contour 4");
        write.findViewById(R.id.tvPlans).performClick();
        choose("Chamber block");
        assertEquals(List.of("Cold store", "Contour 4: insect light traps", "Chamber block"),
                List.of(text(write, R.id.tvObject), text(write, R.id.tvContour), text(write, R.id.tvPlans)));
        ((EditText) write.findViewById(R.id.etAnalyze)).setText("Moths near the door");
        // Send stays disabled with only the analysis typed; the recommendation is required too.
        assertFalse(write.findViewById(R.id.btnSend).isEnabled());
        ((EditText) write.findViewById(R.id.etRecommendation)).setText("Seal the door gap");
        write.findViewById(R.id.btnSend).performClick();
        // The entry leaves the local queue once sent, and the server holds exactly one report.
        Session.waitFor(() -> db.getMessages().isEmpty());
        assertEquals(List.of("Moths near the door"), entries());
        assertTrue(write.isFinishing());
    }

    /** The list of the latest dialog. */
    private static RecyclerView dialogList() {
        // The shadow's content view of the latest dialog is its RecyclerView.
        return (RecyclerView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
    }

    @Test
    public void choicesInTheEditorDialogsSurviveRecycledRows() {
        logIn();
        WriteMessageActivity write = writeFromForm();
        // Objects: a row holder of Cold store is reused, as scrolling does, for the preset Bakery plant (11)
        write.findViewById(R.id.tvObject).performClick();
        idle();
        CompanyObjectAdapter objects = (CompanyObjectAdapter) dialogList().getAdapter();
        CompanyObjectAdapter.CompanyObjectHolder row = objects.createViewHolder(dialogList(), 0);
        // Binding position 1 and then position 0 on the same holder copies what scrolling does;
        // the preset selection must survive as 11.
        objects.bindViewHolder(row, 1);
        objects.bindViewHolder(row, 0);
        assertEquals(11, objects.getSelectedId());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        // Contours: the user picks the second row, then scrolls back to the preset's (21) row
        write.findViewById(R.id.tvContour).performClick();
        idle();
        ContourAdapter contours = (ContourAdapter) dialogList().getAdapter();
        // Two holders stand for two rows on screen; clicking the second row and then rebinding the
        // preset's row must not bring the preset selection back.
        ContourAdapter.ContourHolder preset = contours.createViewHolder(dialogList(), 0);
        ContourAdapter.ContourHolder second = contours.createViewHolder(dialogList(), 0);
        contours.bindViewHolder(preset, 0);
        contours.bindViewHolder(second, 1);
        second.getRadioButton().performClick();
        contours.bindViewHolder(preset, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Confirming keeps the second row's contour, not the preset Contour 1.
        assertEquals("Contour 2: building perimeter", text(write, R.id.tvContour));
    }

    @Test
    public void entryWrittenFromAnInspectionFormReachesTheStandIn() {
        logIn();
        WriteMessageActivity write = writeFromForm();
        assertEquals(List.of("Bakery plant", "Contour 1: outer fence", "Production hall"),
                List.of(text(write, R.id.tvObject), text(write, R.id.tvContour), text(write, R.id.tvPlans)));
        write.findViewById(R.id.btnSend).performClick();
        Session.waitFor(() -> db.getMessages().isEmpty());
        assertEquals(List.of("Bait eaten at 01"), entries());
    }

    @Test
    public void entryToAnUnreachableServerIsKeptWithTheReason() {
        logIn();
        // With the server stopped, sending fails with a connection error.
        server.stop();
        writeFromForm().findViewById(R.id.btnSend).performClick();
        String reason = app.getString(R.string.error_internet_connect);
        Session.waitFor(() -> reason.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, db.getMessages().size());
        assertEquals("Bait eaten at 01", db.getMessages().get(0).getTitle());
        // The queued record keeps the failure reason, which its o() returns, next to the title.
        assertEquals(reason, db.getMessages().get(0).o());
    }

    @Test
    public void connectionBackSendsTheQueueThenSyncs() {
        logIn();
        queueEntryAndReply();
        Robolectric.buildActivity(MainActivity.class).setup(); // a start with the saved session registers the receiver
        setConnected(false);
        // The broadcast while offline must leave both queues untouched: one entry and one reply.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertEquals(List.of(1, 1), List.of(db.getMessages().size(), db.getNotifications().size()));
        setConnected(true);
        // Once connected, the entry and the reply are sent first; the sync that follows then
        // stores only 7002, since 7001 has just been answered.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Session.waitFor(() -> db.getMessages().isEmpty() && db.getNotifications().isEmpty() && storedIds().equals(List.of(7002)));
        assertEquals(List.of("Moths near the door"), entries());
        assertEquals(Set.of(7001), replies().keySet());
    }
}
