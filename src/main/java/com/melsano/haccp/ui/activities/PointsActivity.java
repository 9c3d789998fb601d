/*
 * Lists the points of one contour inside a company object, with sticky headers, pull-to-refresh
 * and an options menu. refreshPoints loads synchronously from PlanPointLoader, choosing
 * getUnsentPoints or getPlanPoints by the showNotInspected flag, and hands the list to the
 * adapter. The department dialog offers the object's plans that have points in this contour; on
 * OK, updatePoints passes the chosen positions to queueSelectedPoints and then refreshes. Tapping
 * a point opens PointActivity.
 */
package com.melsano.haccp.ui.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.melsano.haccp.App;
import com.melsano.haccp.R;
import com.melsano.haccp.adapters.StickyListAdapter;
import com.melsano.haccp.model.PointInfo;
import com.melsano.haccp.model2.Batch;
import com.melsano.haccp.repository.DatabaseManager;
import com.melsano.haccp.repository.PlanPointLoader;
import com.melsano.haccp.repository.SessionPreferences;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

public final class PointsActivity extends AppCompatActivity implements StickyListAdapter.ListClickListener {
    @Inject public DatabaseManager databaseManager;
    @Inject public PlanPointLoader pointManager;
    @Inject public SessionPreferences sharedPrefManager;
    private StickyListAdapter adapter;
    /**
     * True selects getUnsentPoints and false selects getPlanPoints; onCreate reads it from
     * isCheckAll, and the menu item flips it and stores it.
     */
    private boolean showNotInspected;
    /**
     * Both ids come from intent extras in onCreate and are -1 when the extra is missing.
     */
    private int contourId = -1;
    private int objectId;
    /**
     * Starts empty and is given to the adapter in onCreate; data arrives later through
     * adapter.setData.
     */
    private List<PointInfo> points = Collections.emptyList();

    /**
     * scheduleIds is the dialog's list of offered plans, and schedulesToSet holds positions into
     * that list, not plan ids.
     */
    private void updatePoints(ArrayList<Batch> scheduleIds, ArrayList<Integer> schedulesToSet) {
        ((SwipeRefreshLayout) findCachedView(R.id.swipeRefresh)).setRefreshing(true);
        // The queue call returns before refreshPoints reads the points again.
        pointManager.queueSelectedPoints(scheduleIds, schedulesToSet, contourId);
        refreshPoints(showNotInspected);
    }

    /**
     * Runs synchronously on the calling thread, so the spinner is switched on and off within this
     * one call.
     */
    private void refreshPoints(boolean showNotChecked) {
        ((SwipeRefreshLayout) findCachedView(R.id.swipeRefresh)).setRefreshing(true);
        List<PointInfo> newData;
        if (showNotChecked) {
            newData = pointManager.getUnsentPoints(objectId, contourId);
        } else {
            newData = pointManager.getPlanPoints(objectId, contourId);
        }
        // onCreate creates the adapter before its first refreshPoints call.
        if (adapter != null) {
            adapter.setData(newData);
        }
        ((SwipeRefreshLayout) findCachedView(R.id.swipeRefresh)).setRefreshing(false);
    }

    /**
     * Builds a multi-choice dialog of the object's plans that have points in this contour, and on
     * OK passes the chosen positions to updatePoints.
     */
    private void showDepartmentDialog() {
        Collection collection = databaseManager.getPlansByCompanyObject(objectId);
        ArrayList<Batch> scheduleIds = new ArrayList(collection);
        // Collections.sort uses Batch's natural ordering, so the dialog rows appear in that order.
        Collections.sort(scheduleIds);
        final ArrayList<Batch> schedules = new ArrayList();
        for (int i = 0; i < scheduleIds.size(); i++) {
            // A plan with no points in this contour is left out, so row positions count only the
            // kept plans.
            if (!databaseManager.getPointsByPlanAndContour(scheduleIds.get(i).getId(), contourId).isEmpty()) {
                schedules.add(new Batch(scheduleIds.get(i).getId(), scheduleIds.get(i).getTitle()));
            }
        }
        // titles[i] and schedules.get(i) share an index, so a recorded position picks a Batch; for
        // example, with kept plans A, B and C, checking B and then C gives schedulesToSet [1, 2].
        String[] titles = new String[schedules.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = schedules.get(i).getTitle();
        }
        // Every row starts unchecked, which matches the empty schedulesToSet list.
        boolean[] checkedItems = new boolean[titles.length];
        final ArrayList<Integer> schedulesToSet = new ArrayList<>();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.select_department))
                .setMultiChoiceItems(titles, checkedItems, new DepartmentChoiceListener(schedulesToSet))
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        // With nothing checked, updatePoints still runs, with an empty position
                        // list.
                        updatePoints(schedules, schedulesToSet);
                    }
                }).setNegativeButton(getResources().getString(R.string.cancel), NoOpClickListener.INSTANCE).show();
    }

    /**
     * The pointId and isFromPointActivity extras are the ones PointActivity copies into its
     * fragment.
     */
    @Override public void onItemClick(int pointId) {
        startActivity(new Intent(getBaseContext(), PointActivity.class)
                .putExtra("pointId", pointId)
                .putExtra("isFromPointActivity", true)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override protected void onCreate(Bundle instance) {
        super.onCreate(instance);
        setContentView(R.layout.activity_points);
        App.getComponent().injectPointsActivity(this);

        setSupportActionBar((Toolbar) findCachedView(R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getResources().getString(R.string.points));
        }

        ActionBar actionBar1 = getSupportActionBar();
        if (actionBar1 != null) {
            actionBar1.setDisplayHomeAsUpEnabled(true);
        }

        ((Toolbar) findCachedView(R.id.toolbar)).setNavigationOnClickListener(new View.OnClickListener() {
            @Override public final void onClick(View view) {
                onBackPressed();
            }
        });

        // Converting to a String and back gives the same int; a missing extra yields -1.
        contourId = Integer.parseInt(String.valueOf(getIntent().getIntExtra("contour_id", -1)));
        objectId = Integer.parseInt(String.valueOf(getIntent().getIntExtra("object_id", -1)));

        adapter = new StickyListAdapter(points, this);
        ((RecyclerView) findCachedView(R.id.rvPoints)).setAdapter(adapter);
        ((RecyclerView) findCachedView(R.id.rvPoints)).setLayoutManager(new LinearLayoutManager(getBaseContext()));

        com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration headersDecoration = new com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration(adapter);
        // ChangeObserver clears the cached headers on a full data-set change, so the headers are
        // rebuilt after that kind of change.
        if (adapter != null) {
            adapter.registerAdapterDataObserver(new ChangeObserver(headersDecoration));
        }
        ((RecyclerView) findCachedView(R.id.rvPoints)).addItemDecoration(headersDecoration);

        // Read before the first refreshPoints at the end of onCreate, so the first load uses the
        // stored filter.
        showNotInspected = sharedPrefManager.isCheckAll();
        ((SwipeRefreshLayout) findCachedView(R.id.swipeRefresh)).setColorSchemeResources(R.color.violetDark);

        ((SwipeRefreshLayout) findCachedView(R.id.swipeRefresh)).setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override public final void onRefresh() {
                refreshPoints(showNotInspected);
            }
        });

        refreshPoints(showNotInspected);
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.optional_menu, menu);
        boolean isAuth = databaseManager.isAuthenticated();
        boolean isSync = databaseManager.isSyncEnabled();
        // The bulk-assign item is enabled only when the user is authenticated and sync is off;
        // otherwise it keeps the state set in the menu resource.
        if (isAuth && !isSync) {
            MenuItem setPointPlan = menu.findItem(R.id.nav_set_all_points_default);
            setPointPlan.setEnabled(true);
        }
        // onCreate has already read showNotInspected, so the check mark matches the stored
        // preference.
        menu.findItem(R.id.nav_show_not_inspected).setChecked(showNotInspected);
        return true;
    }

    /**
     * Unhandled item ids fall through the switch and are still reported as consumed by returning
     * true.
     */
    @Override public boolean onOptionsItemSelected(MenuItem item) {
        int navItem = item.getItemId();
        switch (navItem) {
            case R.id.nav_set_all_points_default:
                showDepartmentDialog();
                break;
            case R.id.nav_show_not_inspected:
                showNotInspected = !showNotInspected;
                item.setChecked(showNotInspected);
                sharedPrefManager.setCheckAll(showNotInspected);
                refreshPoints(showNotInspected);
                break;
        }
        return true;
    }

    /**
     * Created lazily by findCachedView and maps a view id to the view found for it.
     */
    private HashMap viewCache;

    /**
     * Returns the cached view for viewId, otherwise calls findViewById and caches the result; a
     * null result is looked up again on the next call.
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
