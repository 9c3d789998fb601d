/*
 * Shows one point's details as tabs. It reads the point id and an isFromPointActivity flag from
 * its arguments and finds the contour level number of the point's contour. It passes all three to
 * a PagerAdapter on the ViewPager, then binds the TabLayout to the pager in a posted Runnable.
 */
package com.melsano.haccp.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import com.melsano.haccp.R;
import com.melsano.haccp.adapters.PagerAdapter;
import com.melsano.haccp.repository.DatabaseManager;

import java.util.HashMap;

public final class PointTabsFragment extends BaseFragment {

    private HashMap _$_findViewCache;
    private int layoutId;

    @Override
    protected int getLayoutId() {
        return this.layoutId;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The -1 default goes to getPoint unchanged.
        int pointId = this.getArguments().getInt("pointId", -1);
        DatabaseManager manager = this.getDatabaseManager();
        Integer contourId = this.getDatabaseManager().getPoint(pointId).getContour_id();
        Intrinsics.checkExpressionValueIsNotNull(contourId, "databaseManager.getPoint(pointId).contour_id");
        // The adapter receives the contour level number, not the contour id.
        int contourLevel = manager.getContourLevelNumber(contourId);
        // Defaults to false when the argument is absent.
        boolean isUpdate = this.getArguments().getBoolean("isFromPointActivity", false);
        ViewPager viewPager = (ViewPager) this.getCachedView(R.id.view_pager);
        FragmentManager fragmentManager = this.getFragmentManager();
        Intrinsics.checkExpressionValueIsNotNull(fragmentManager, "fragmentManager");
        Context context = this.getContext();
        Intrinsics.checkExpressionValueIsNotNull(context, "context");
        viewPager.setAdapter(new PagerAdapter(fragmentManager, context, pointId, contourLevel, isUpdate));
        ((ViewPager) this.getCachedView(R.id.view_pager)).setOffscreenPageLimit(3);
        TabLayout tabLayout = (TabLayout) this.getCachedView(R.id.tabs);
        Runnable r = new Runnable() {
            @Override
            public final void run() {
                ((TabLayout) PointTabsFragment.this.getCachedView(R.id.tabs)).setupWithViewPager((ViewPager) PointTabsFragment.this.getCachedView(R.id.view_pager));
            }

        };
        // Runs setupWithViewPager on a later turn of the UI thread's queue. The Runnable looks up
        // both views again through getCachedView when it runs instead of capturing them.
        tabLayout.post(r);
    }

    @Override
    public void clearViewCache() {
        if (this._$_findViewCache != null) {
            this._$_findViewCache.clear();
        }

    }

    @Override
    public View getCachedView(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View view = (View) this._$_findViewCache.get(id);
        if (view == null) {
            View rootView = this.getView();
            if (rootView == null) {
                view = null;
            } else {
                view = rootView.findViewById(id);
                this._$_findViewCache.put(id, view);
            }
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }

    public PointTabsFragment() {
        // Sets layout_tab for BaseFragment.onCreateView to inflate.
        this.layoutId = R.layout.layout_tab;
    }
}
