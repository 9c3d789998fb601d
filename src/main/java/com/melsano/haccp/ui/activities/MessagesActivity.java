/*
 * Messages screen in the drawer layout that hosts a TabsWithFabFragment in its frame layout, with
 * the title taken from the messages string.
 */
package com.melsano.haccp.ui.activities;

import android.os.Bundle;
import android.view.View;

import com.melsano.haccp.R;
import com.melsano.haccp.ui.fragments.TabsWithFabFragment;

import java.util.HashMap;

public final class MessagesActivity extends BaseDrawerActivity {

    private HashMap _$_findViewCache;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_messages;
    }

    @Override
    protected String getTitleText() {
        return this.getString(R.string.messages);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated screen gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            // Adding the fragment again on recreation would put a second copy in the same
            // container; commit is scheduled, so the fragment attaches after onCreate returns.
            this.getSupportFragmentManager().beginTransaction().add(R.id.frameLayoutMessages, (android.support.v4.app.Fragment) (new TabsWithFabFragment())).commit();
        }
    }

    /**
     * Lazy lookup by id, caching each view found in this activity's own map.
     */
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View view;
        if ((view = (View) this._$_findViewCache.get(id)) == null) {
            View viewToCache = this.findViewById(id);
            this._$_findViewCache.put(id, viewToCache);
            view = viewToCache;
        }

        return view;
    }

}
