/*
 * Shows the suppliers of one company, chosen by the "companyId" intent extra, and opens
 * OutlinesActivity for the tapped one, passing its id as "companyObjectId". onCreate sets the
 * layout, has the app component inject databaseManager, then sets up a toolbar whose up arrow acts
 * as back. The list is sorted, mapped to names in that order and shown through an ArrayAdapter, so
 * list positions match list indices. An empty list shows a toast and leaves the screen.
 */
package com.melsano.haccp.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.melsano.haccp.App;
import com.melsano.haccp.R;
import com.melsano.haccp.model2.Supplier;
import com.melsano.haccp.repository.DatabaseManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;

public final class FactoriesActivity extends AppCompatActivity {
    /**
     * Filled by injectFactoriesActivity in onCreate and null before that call, so every query must
     * come after the injection.
     */
    @Inject
    public DatabaseManager databaseManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_factory);
        // Injection runs before the database query below, which depends on databaseManager.
        App.getComponent().injectFactoriesActivity((FactoriesActivity) this);
        // The toolbar lookup only succeeds after setContentView above has inflated the layout.
        this.setSupportActionBar((Toolbar) this.getCachedView(R.id.toolbar));
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle((CharSequence) this.getResources().getString(R.string.factories));
        }

        actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        ((Toolbar) this.getCachedView(R.id.toolbar)).setNavigationOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                FactoriesActivity.this.onBackPressed();
            }
        }));
        // A missing extra yields -1, which is passed to the query unchanged.
        final List companyObjects = this.databaseManager.getCompanyObjectsByCompany(this.getIntent().getIntExtra("companyId", -1));
        // Sorting uses the elements' natural ordering and happens before the names are built, so
        // the display order and the positions used in the click listener stay aligned.
        Collections.sort(companyObjects);
        if (companyObjects.isEmpty()) {
            Toast.makeText((Context) this, (CharSequence) this.getResources().getString(R.string.list_empty), Toast.LENGTH_LONG).show();
            // The default back action finishes this screen and returns to the previous one, while
            // the toast stays visible.
            this.onBackPressed();
        } else {
            Iterable<Integer> indices = (Iterable) CollectionsKt.getIndices((Collection) companyObjects);
            Collection names = (Collection) (new ArrayList(CollectionsKt.collectionSizeOrDefault(indices, 10)));
            Iterator iterator = indices.iterator();

            while (iterator.hasNext()) {
                names.add(((Supplier) companyObjects.get(((IntIterator) iterator).nextInt())).getName());
            }

            List nameList = (List) names;
            ((ListView) this.getCachedView(R.id.lvFactories)).setAdapter((ListAdapter) (new ArrayAdapter((Context) this, R.layout.text_linear_layout_center, nameList)));
            ((ListView) this.getCachedView(R.id.lvFactories)).setOnItemClickListener((AdapterView.OnItemClickListener) (new AdapterView.OnItemClickListener() {

                @Override
                public final void onItemClick(@org.jetbrains.annotations.NotNull AdapterView adapter, @org.jetbrains.annotations.NotNull View view, final int position, long id) {
                    FactoriesActivity activity = FactoriesActivity.this;
                    Intent intent = new Intent((Context)FactoriesActivity.this.getBaseContext(), OutlinesActivity.class);
                    // The position indexes the sorted list, matching the names list built from it.
                    Integer companyObjectId = ((Supplier)companyObjects.get(position)).getId();
                    activity.startActivity(intent.putExtra("companyObjectId", companyObjectId.intValue()));
                }
            }));
        }
    }

    private java.util.HashMap viewCache;

    /**
     * Per-id cache over findViewById; each id is looked up once and then reused.
     */
    public View getCachedView(int i){
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View v = (View)this.viewCache.get(i);
        if (v == null) {
            v = this.findViewById(i);
            this.viewCache.put(i, v);
        }

        return v;
    }

}
