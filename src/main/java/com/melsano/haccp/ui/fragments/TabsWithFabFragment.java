/*
 * Hosts the messages screen: a ViewPager with a MessagesPagerAdapter, a TabLayout bound to it, and
 * a floating button that opens WriteMessageActivity. It extends Fragment directly, so it gets no
 * injected managers, inflates its own layout and keeps its own id-to-view cache, which is emptied
 * in onDestroyView.
 */
package com.melsano.haccp.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import kotlin.jvm.internal.Intrinsics;

import com.melsano.haccp.R;
import com.melsano.haccp.adapter.list.MessagesPagerAdapter;
import com.melsano.haccp.ui.activities.WriteMessageActivity;

import java.util.HashMap;

public final class TabsWithFabFragment extends Fragment {

    private HashMap viewCache;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        // attachToRoot is false; the fragment manager attaches the returned view to container.
        return inflater.inflate(R.layout.layout_tab_with_fab, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ViewPager viewPager = (ViewPager) this.getCachedView(R.id.view_pager);
        FragmentManager fragmentManager = getFragmentManager();
        Intrinsics.checkExpressionValueIsNotNull(fragmentManager, "fragmentManager");
        Context context = getContext();
        Intrinsics.checkExpressionValueIsNotNull(context, "context");
        // The adapter is given the manager that holds this fragment, from getFragmentManager.
        viewPager.setAdapter(new MessagesPagerAdapter(fragmentManager, context));
        TabLayout tabLayout = (TabLayout) this.getCachedView(R.id.tabs);
        Runnable r = new Runnable() {
            @Override
            public final void run() {
                ((TabLayout) TabsWithFabFragment.this.getCachedView(R.id.tabs)).setupWithViewPager((ViewPager) TabsWithFabFragment.this.getCachedView(R.id.view_pager));
            }

        };
        // setupWithViewPager runs on a later turn of the UI thread's queue, with both views looked
        // up again when the Runnable executes.
        tabLayout.post(r);
        final FloatingActionButton fab = (FloatingActionButton) this.getCachedView(R.id.fab);
        fab.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public final void onClick(View clicked) {
                Intent intent = new Intent(TabsWithFabFragment.this.getContext(), WriteMessageActivity.class);
                TabsWithFabFragment.this.startActivity(intent);
            }

        });
    }

    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    /**
     * A failed lookup stores null, so a later call retries findViewById. With no root view yet, it
     * returns null without caching.
     */
    public View getCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            View rootView = this.getView();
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
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the cache after super.onDestroyView, so a recreated view does not receive views
        // from the old layout.
        this.clearViewCache();
    }
}
