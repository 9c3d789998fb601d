/*
 * Shows the contours of one company object in a RecyclerView with sticky headers, loaded in the
 * background through an Rx subscription. onCreate injects dependencies, wires the toolbar and
 * list, and reads the filter preference and the intent's object id. Both onResume and the filter
 * menu item call loadOutlines, which shows the progress bar, clears the list, cancels any earlier
 * subscription and starts a new one. The isLoading flag is raised by showProgress and lowered by
 * hideProgress, and while it is raised the filter item is ignored. Tapping a row opens
 * PointsActivity with the contour and object ids.
 */
package com.melsano.haccp.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.melsano.haccp.App;
import com.melsano.haccp.R;
import com.melsano.haccp.adapters.StickyItemsAdapter;
import com.melsano.haccp.model.ContourInfo;
import com.melsano.haccp.repository.ContourRepository;
import com.melsano.haccp.repository.SessionPreferences;

import rx.Subscription;

import java.util.ArrayList;
import java.util.HashMap;

import javax.inject.Inject;

public final class OutlinesActivity extends AppCompatActivity implements StickyItemsAdapter.StickyClickListener {
    /**
     * Raised by showProgress and lowered only by hideProgress on a successful load; while raised,
     * onOptionsItemSelected drops filter toggles.
     */
    private boolean isLoading;
    /**
     * Stays -1 when the intent has no companyObjectId extra, and is passed to observeContours as
     * it is.
     */
    private int companyObjectId = -1;
    /**
     * Filter flag passed to observeContours; onCreate reads it from sharedPrefManager, and the
     * menu item flips it and writes it back.
     */
    private boolean checkedOnly = true;
    private ArrayList<ContourInfo> contours = new ArrayList<>();
    private StickyItemsAdapter adapter;
    /**
     * Holds the latest load, replaced by each loadOutlines call and unsubscribed in onStop.
     */
    private Subscription subscription;

    @Inject public ContourRepository dataManager;
    @Inject public SessionPreferences sharedPrefManager;

    /**
     * The extra keys contour_id and object_id are the ones PointsActivity.onCreate reads.
     */
    @Override public final void onItemClick(int contourId, int objectId) {
        startActivity(new Intent(getBaseContext(), PointsActivity.class).putExtra("contour_id", contourId)
                .putExtra("object_id", objectId).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override protected final void onCreate(Bundle instance) {
        super.onCreate(instance);
        setContentView(R.layout.activity_outlines);
        // Injection has to run before sharedPrefManager is read below and before onResume starts
        // the first load through dataManager.
        App.getComponent().injectOutlinesActivity(this);
        setSupportActionBar((Toolbar) findCachedView(R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getResources().getString(R.string.outlines));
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
        checkedOnly = sharedPrefManager.isCheckInspected();
        companyObjectId = getIntent().getIntExtra("companyObjectId", -1);
        adapter = new StickyItemsAdapter(contours, this);
        // The same adapter supplies both the rows and the sticky headers, so headers follow
        // whatever list setData last gave it.
        com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter<StickyItemsAdapter.StickyHeaderHolder> headerAdapter = adapter;
        com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration headersDecoration = new com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration(headerAdapter);
        ((RecyclerView) findCachedView(R.id.rvOutlines)).setAdapter(adapter);
        ((RecyclerView) findCachedView(R.id.rvOutlines)).setHasFixedSize(true);
        ((RecyclerView) findCachedView(R.id.rvOutlines)).setLayoutManager(
                new LinearLayoutManager(getBaseContext()));
        ((RecyclerView) findCachedView(R.id.rvOutlines)).addItemDecoration(headersDecoration, 0);
    }

    @Override public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.outlines_menu, menu);
        MenuItem menuItem;
        if (menu != null) {
            menuItem = menu.findItem(R.id.nav_checked);
            if (menuItem != null) {
                // onCreate has already read checkedOnly, so the check mark matches the stored
                // preference when the menu is first built.
                menuItem.setChecked(checkedOnly);
            }
        }
        return true;
    }

    @Override public final boolean onOptionsItemSelected(MenuItem item) {
        if (item != null && item.getItemId() == R.id.nav_checked) {
            // While a load is running, the flag, the check mark and the stored preference all stay
            // as they are, and no second load starts.
            if (!isLoading) {
                checkedOnly = !checkedOnly;
                item.setChecked(checkedOnly);
                sharedPrefManager.setCheckInspected(checkedOnly);
                loadOutlines();
            }
        }
        return true;
    }

    /**
     * Reloads every time the activity comes to the foreground, including the first start right
     * after onCreate.
     */
    @Override protected final void onResume() {
        super.onResume();
        loadOutlines();
    }

    @Override protected final void onStop() {
        super.onStop();
        // The field keeps its reference after this call, and loadOutlines calls unsubscribe on it again
        // before replacing it.
        Subscription subscription1 = subscription;
        if (subscription1 != null) {
            subscription1.unsubscribe();
        }
    }

    /**
     * Shows the progress bar, clears the current list, cancels the earlier subscription and
     * subscribes again with the current object id and filter.
     */
    private void loadOutlines() {
        showProgress();
        contours.clear();
        Subscription subscription1 = subscription;
        if (subscription1 != null) {
            subscription1.unsubscribe();
        }
        // Any earlier subscription is passed to unsubscribe above before this assignment replaces it, so at
        // most one load is tracked at a time.
        subscription = dataManager.observeContours(companyObjectId, checkedOnly).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new rx.functions.Action1<ArrayList<ContourInfo>>() {
                    @Override public final void call(ArrayList<ContourInfo> contours) {
                        // Only a successful emission calls hideProgress, which lowers isLoading
                        // and shows the list again.
                        adapter.setData(contours);
                        hideProgress();
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override public final void call(Throwable throwable) {
                        Toast.makeText(OutlinesActivity.this, getResources().getString(R.string.error_load_data),
                                Toast.LENGTH_LONG).show();
                        // After the toast, the error path leaves the screen through onBackPressed
                        // instead of restoring the list.
                        onBackPressed();
                    }
                });
    }

    /**
     * Created lazily by findCachedView and maps a view id to the view found for it.
     */
    private HashMap viewCache;

    private void showProgress() {
        isLoading = true;
        ((ProgressBar) findCachedView(R.id.progress)).setVisibility(View.VISIBLE);
        ((RecyclerView) findCachedView(R.id.rvOutlines)).setVisibility(View.GONE);
    }

    private void hideProgress() {
        isLoading = false;
        ((ProgressBar) findCachedView(R.id.progress)).setVisibility(View.GONE);
        ((RecyclerView) findCachedView(R.id.rvOutlines)).setVisibility(View.VISIBLE);
    }

    /**
     * Returns the cached view for viewId, otherwise calls findViewById and stores the result; a
     * null result is stored too, but because get returns null for it, the id is looked up again on
     * the next call.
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
