/*
 * Shows the statistics of one point, chosen by the "pointId" argument, in a RecyclerView.
 * onViewCreated reads the id with -1 as its default. For any other id it loads the point's
 * statistics from the database manager, sorts them by their natural ordering and hands them to a
 * StatisticAdapter. With -1 the list gets no adapter. View lookups are cached per id and cleared
 * in onDestroyView.
 */
package com.melsano.haccp.ui.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.melsano.haccp.R;
import com.melsano.haccp.adapters.StatisticAdapter;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public final class StatisticsFragment extends BaseFragment{

    private HashMap viewCache;
    private int layoutId = R.layout.fragment_statistics;

    @Override
    public void onViewCreated(@org.jetbrains.annotations.NotNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A missing "pointId" argument gives -1, which skips the loading below.
        int pointId = Integer.parseInt(String.valueOf(getArguments().getInt("pointId", -1)));

        if (pointId != -1){
            List pointStatistics = getDatabaseManager().getPointStatistics(pointId);
            // Sorting in place before the adapter is built fixes the order in which the rows
            // appear.
            Collections.sort(pointStatistics);
            StatisticAdapter adapter = new StatisticAdapter(pointStatistics);
            ((RecyclerView) getCachedView(R.id.rvStatistic)).setLayoutManager(new LinearLayoutManager(getContext()));
            ((RecyclerView) getCachedView(R.id.rvStatistic)).setAdapter(adapter);
        }
    }

    @Override
    protected int getLayoutId() {
        return layoutId;
    }

    @Override
    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    @Override
    public View getCachedView(int i){
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View v = (View)this.viewCache.get(i);
        if (v == null) {
            View root = this.getView();
            if (root == null) {
                return null;
            }
            v = root.findViewById(i);
            this.viewCache.put(i, v);
        }

        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }
}
