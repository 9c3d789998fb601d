package com.melsano.haccp.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.a.n;
import android.support.v4.view.ViewPager;
import android.support.v4.view.p;
import android.view.View;

import b.c.b.d_2;

import com.melsano.haccp.AppResources.ViewIds;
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
    public void a(View view, Bundle savedInstanceState) {
        super.a(view, savedInstanceState);
        int pointId = this.k().getInt("pointId", -1);
        DatabaseManager manager = this.getDatabaseManager();
        Integer contourId = this.getDatabaseManager().getPoint(pointId).getContour_id();
        d_2.a(contourId, "databaseManager.getPoint(pointId).contour_id");
        int countOfTabs = manager.getContourLevelNumber(contourId);
        boolean isUpdate = this.k().getBoolean("isFromPointActivity", false);
        ViewPager viewPager = (ViewPager) this.getCachedView(ViewIds.view_pager);
        n fragmentManager = this.p();
        d_2.a(fragmentManager, "fragmentManager");
        Context context = this.m();
        d_2.a(context, "context");
        viewPager.setAdapter((p) (new PagerAdapter(fragmentManager, context, pointId, countOfTabs, isUpdate)));
        ((ViewPager) this.getCachedView(ViewIds.view_pager)).setOffscreenPageLimit(3);
        TabLayout tabLayout = (TabLayout) this.getCachedView(ViewIds.tabs);
        Runnable r = (Runnable) (new Runnable() {
            @Override
            public final void run() {
                ((TabLayout) PointTabsFragment.this.getCachedView(ViewIds.tabs)).setupWithViewPager((ViewPager) PointTabsFragment.this.getCachedView(ViewIds.view_pager));
            }

        });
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
            View rootView = this.u();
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
    public void g() {
        super.g();
        this.clearViewCache();
    }

    public PointTabsFragment() {
        this.layoutId = R.layout.layout_tab;
    }
}
