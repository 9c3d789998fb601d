/*
 * Hosts a PointTabsFragment for one point under a toolbar whose navigation button goes back. On
 * first creation the intent's pointId and isFromPointActivity extras are copied into the
 * fragment's arguments, falling back to -1 and false when they are absent. goBack exposes the same
 * back navigation to other classes.
 */
package com.melsano.haccp.ui.activities;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.melsano.haccp.R;
import com.melsano.haccp.ui.fragments.PointTabsFragment;

import java.util.HashMap;

public final class PointActivity extends AppCompatActivity {
    /**
     * Created lazily by findCachedView and maps a view id to the view found for it.
     */
    private HashMap viewCache;

    @Override protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_data_of_point);
        setSupportActionBar((Toolbar) findCachedView(R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getResources().getString(R.string.data_of_point));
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
        // The fragment is added only on first creation, so it is never stacked twice in
        // frameLayoutPoint. A recreated instance gets it back from the fragment manager.
        if (savedInstanceState == null) {
            PointTabsFragment fragment = new PointTabsFragment();
            Bundle bundle = new Bundle();
            // PointsActivity.onItemClick sets both extras, sending isFromPointActivity as true.
            bundle.putInt("pointId", getIntent().getIntExtra("pointId", -1));
            bundle.putBoolean("isFromPointActivity", getIntent().getBooleanExtra("isFromPointActivity", false));
            fragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().add(R.id.frameLayoutPoint, fragment).commit();
        }
    }

    /**
     * Runs the same onBackPressed as the toolbar's navigation button, for callers outside this
     * activity.
     */
    public final void goBack() {
        onBackPressed();
    }

    /**
     * Returns the cached view for id, otherwise calls findViewById and caches the result; a null
     * result is looked up again on the next call.
     */
    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }
}
