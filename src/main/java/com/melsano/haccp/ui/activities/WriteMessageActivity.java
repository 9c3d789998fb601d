/*
 * Collects a journal entry's company object, contour, plans and two free texts, then stores it,
 * hands it to the sender and closes. The three choices live in companyObjectId, contourId and
 * selectedPlans, where -1 and an empty map mean nothing chosen. onCreate may preset all three from
 * the extras. Each dialog's OK writes its choice back and calls showChoices, which redraws the
 * labels and the Send button from that state. Picking another object clears the contour and plans,
 * and while no object is set the contour and plan dialogs open the object dialog instead. Views
 * are looked up through findCachedView.
 */
package com.melsano.haccp.ui.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.melsano.haccp.App;
import com.melsano.haccp.R;
import com.melsano.haccp.adapter.list.ContourAdapter;
import com.melsano.haccp.adapter.list.CompanyObjectAdapter;
import com.melsano.haccp.adapter.list.PlanSelectionAdapter;
import com.melsano.haccp.message.LinkedPlan;
import com.melsano.haccp.message.MessageRecord;
import com.melsano.haccp.model2.Batch;
import com.melsano.haccp.model2.Item;
import com.melsano.haccp.repository.DatabaseManager;
import com.melsano.haccp.repository.MessageSender;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import io.realm.RealmList;

/**
 * Writes a service-journal entry: the object, contour and plans it is about (preset by an inspection
 * form, or chosen here), the analysis and the recommendation. It is queued, then sent.
 */
public final class WriteMessageActivity extends AppCompatActivity {

    /**
     * Used for every lookup from onCreate on, so both must be set by the
     * injectWriteMessageActivity call before the extras are read.
     */
    public MessageSender sendMessageManager;
    public DatabaseManager databaseManager;

    /**
     * -1 means no object: showChoices then shows the prompt instead of a name, and the contour and
     * plan dialogs redirect to the object dialog.
     */
    private int companyObjectId = -1;
    /**
     * -1 means no contour, and Send stays disabled while it is -1.
     */
    private int contourId = -1;
    /**
     * Maps plan id to plan name. Insertion order makes the label list the plans in the order they
     * were added. The plan dialog's adapter gets this same map object.
     */
    private final Map<Integer, String> selectedPlans = new LinkedHashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_message);
        // Injection runs after setContentView and before the extras are read, because the preset
        // plan is looked up through databaseManager.
        App.getComponent().injectWriteMessageActivity(this);

        Bundle extras = getIntent().getExtras();
        // The extras count as a preset only when contourId is present. Both ids are then unboxed
        // from the extras, so both must be there as Integers. For example, companyObjectId 12,
        // contourId 23 and planId 5 preset object 12, contour 23 and plan 5, if the database finds
        // plan 5.
        if (extras != null && extras.get("contourId") != null) {
            companyObjectId = (Integer) extras.get("companyObjectId");
            contourId = (Integer) extras.get("contourId");
            Batch plan = databaseManager.getPlanById((Integer) extras.get("planId"));
            // A plan id the database does not find leaves the plan map empty, so Send stays
            // disabled until plans are picked.
            if (plan != null) selectedPlans.put(plan.getId(), plan.getName());
        }
        // The three choice labels also act as buttons, each opening its own dialog.
        findCachedView(R.id.tvObject).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showObjectDialog();
            }
        });
        findCachedView(R.id.tvContour).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showContourDialog();
            }
        });
        findCachedView(R.id.tvPlans).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showPlansDialog();
            }
        });
        // One watcher serves both text fields. Any edit re-runs showChoices, so Send turns on or
        // off as either text becomes empty or not.
        TextWatcher watcher = new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }
            @Override public void afterTextChanged(Editable s) {
                showChoices();
            }
        };
        ((EditText) findCachedView(R.id.etAnalyze)).addTextChangedListener(watcher);
        ((EditText) findCachedView(R.id.etRecommendation)).addTextChangedListener(watcher);
        findCachedView(R.id.btnSend).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                send();
            }
        });
        // Draws the preset or empty state once, before any edit or dialog.
        showChoices();
    }

    /**
     * Returns the trimmed text, so a field holding only spaces counts as empty for Send and is
     * stored without its outer spaces.
     */
    private String text(int id) {
        return ((TextView) findCachedView(id)).getText().toString().trim();
    }

    // Shows the chosen object, contour and plans; Send needs all of them and both texts.
    private void showChoices() {
        ((TextView) findCachedView(R.id.tvObject)).setText(companyObjectId == -1
                ? getString(R.string.choose_object) : databaseManager.getCompanyObject(companyObjectId).getName());
        ((TextView) findCachedView(R.id.tvContour)).setText(contourId == -1
                ? getString(R.string.choose_contour) : databaseManager.getContour(contourId).getTitle());
        ((TextView) findCachedView(R.id.tvPlans)).setText(selectedPlans.isEmpty()
                ? getString(R.string.choose_plans) : TextUtils.join(", ", selectedPlans.values()));
        ((Button) findCachedView(R.id.btnSend)).setEnabled(contourId != -1 && !selectedPlans.isEmpty()
                && !text(R.id.etAnalyze).isEmpty() && !text(R.id.etRecommendation).isEmpty());
    }

    /**
     * Builds a new vertical RecyclerView each time it is called. OK runs onOk; Cancel runs no code
     * from the caller.
     */
    private void showListDialog(int titleId, RecyclerView.Adapter adapter, DialogInterface.OnClickListener onOk) {
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        new AlertDialog.Builder(this)
                .setTitle(titleId)
                .setView(list)
                .setPositiveButton(R.string.ok, onOk)
                .setNegativeButton(R.string.cancel, NoOpClickListener.INSTANCE)
                .show();
    }

    private void showObjectDialog() {
        // The adapter starts with the current object checked, or with no row checked when the id
        // is -1.
        final CompanyObjectAdapter adapter = new CompanyObjectAdapter(databaseManager.getCompanyObjects(), companyObjectId);
        showListDialog(R.string.choose_object, adapter, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Only a different object resets the contour and plans, since both belong to the
                // object; confirming the same object keeps them. For example, with object 11 and
                // contour 21 chosen, picking 12 leaves contourId at -1 and no plans.
                if (adapter.getSelectedId() != companyObjectId) {
                    companyObjectId = adapter.getSelectedId();
                    contourId = -1;
                    selectedPlans.clear();
                }
                showChoices();
            }
        });
    }

    private void showContourDialog() {
        // Contours are listed per object, so with no object chosen the object dialog opens
        // instead.
        if (companyObjectId == -1) {
            showObjectDialog();
            return;
        }
        final ContourAdapter adapter = new ContourAdapter(databaseManager.getContoursByObject(companyObjectId), contourId);
        showListDialog(R.string.choose_contour, adapter, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // OK takes the adapter's selected contour id as it is reported.
                contourId = adapter.getSelectedContourId();
                showChoices();
            }
        });
    }

    private void showPlansDialog() {
        // Plans are also listed per object, so this needs an object first, just as the contour
        // dialog does.
        if (companyObjectId == -1) {
            showObjectDialog();
            return;
        }
        // The adapter receives selectedPlans itself, not a copy. OK only redraws, so the map keeps
        // whatever the adapter left in it.
        PlanSelectionAdapter adapter = new PlanSelectionAdapter(databaseManager.getPlansByCompanyObject(companyObjectId), selectedPlans);
        showListDialog(R.string.choose_plans, adapter, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                showChoices();
            }
        });
    }

    // The entry is stored first; MessageSender removes it once sent, or keeps it with the reason.
    private void send() {
        // Each chosen plan id becomes one LinkedPlan, in the map's insertion order.
        RealmList<LinkedPlan> plans = new RealmList<>();
        for (Integer planId : selectedPlans.keySet()) {
            plans.add(new LinkedPlan(planId));
        }
        // The entry records the contour's sort order rather than its id, and the object's name
        // rather than its id. Its timestamp is taken at the moment Send is tapped.
        Item contour = databaseManager.getContour(contourId);
        MessageRecord message = new MessageRecord(System.currentTimeMillis(), text(R.id.etAnalyze),
                text(R.id.etRecommendation), contour.getSortOrder(), plans,
                databaseManager.getCompanyObject(companyObjectId).getName(), "");
        // The entry is saved before sendMessage is called. finish runs as soon as sendMessage
        // returns.
        databaseManager.saveMessage(message);
        sendMessageManager.sendMessage(message);
        finish();
    }

    private HashMap viewCache;

    /**
     * Builds the map on first use and never removes entries, so it only fits the content view set
     * in onCreate. A lookup that finds nothing is stored as null, and a null entry reads as a
     * miss, so that view is searched again next time.
     */
    public View findCachedView(int viewId) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(viewId);
        if (view == null) {
            view = findViewById(viewId);
            viewCache.put(viewId, view);
        }
        return view;
    }
}
