package com.melsano.haccp.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.a.i;
import android.support.v4.a.n;
import android.support.v4.view.ViewPager;
import android.support.v4.view.p;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import b.c.b.d_2;

import com.melsano.haccp.AppResources.ViewIds;
import com.melsano.haccp.R;
import com.melsano.haccp.adapter.list.MessagesPagerAdapter;
import com.melsano.haccp.ui.activities.WriteMessageActivity;

import java.util.HashMap;

public final class TabsWithFabFragment extends i {

    private HashMap viewCache;

    @Override
    public View a(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        d_2.b(inflater, "inflater");
        return inflater.inflate(R.layout.layout_tab_with_fab, container, false);
    }

    @Override
    public void a(final View view, final Bundle savedInstanceState) {
        super.a(view, savedInstanceState);
        ViewPager viewPager = (ViewPager) this.getCachedView(ViewIds.view_pager);
        n fragmentManager = p();
        d_2.a(fragmentManager, "fragmentManager");
        Context context = m();
        d_2.a(context, "context");
        viewPager.setAdapter((p) (new MessagesPagerAdapter(fragmentManager, context)));
        TabLayout tabLayout = (TabLayout) this.getCachedView(ViewIds.tabs);
        Runnable r = (Runnable) (new Runnable() {
            @Override
            public final void run() {
                ((TabLayout) TabsWithFabFragment.this.getCachedView(ViewIds.tabs)).setupWithViewPager((ViewPager) TabsWithFabFragment.this.getCachedView(ViewIds.view_pager));
            }

        });
        tabLayout.post(r);
        final FloatingActionButton fab = (FloatingActionButton) this.getCachedView(ViewIds.fab);
        fab.setOnClickListener((android.view.View.OnClickListener) (new android.view.View.OnClickListener() {
            @Override
            public final void onClick(View clicked) {
                Intent intent = new Intent(TabsWithFabFragment.this.m(), (new WriteMessageActivity()).getClass());
                TabsWithFabFragment.this.a(intent);
            }

        }));
    }

    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    public View getCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            View rootView = this.u();
            if (rootView == null) {
                view = null;
            } else {
                view = rootView.findViewById(id);
                this.viewCache.put(id, view);
            }
        }

        return view;
    }

    @Override
    public void g() {
        super.g();
        this.clearViewCache();
    }
}
