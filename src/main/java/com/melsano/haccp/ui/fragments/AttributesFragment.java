/*
 * Fills a read-only attribute screen for one point, whose id arrives as the "pointId" argument;
 * without that argument it opens ScannerActivity instead. Otherwise it loads the point from
 * DatabaseManager and resolves each linked id (object, plan, type, contour level and status)
 * through further DatabaseManager lookups. It writes the resulting names into TextViews found
 * through its own view cache.
 */
package com.melsano.haccp.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import com.melsano.haccp.R;
import com.melsano.haccp.model2.Review;
import com.melsano.haccp.model2.Stock;
import com.melsano.haccp.repository.DatabaseManager;
import com.melsano.haccp.util.DateFormatter;

import java.util.HashMap;
import com.melsano.haccp.ui.activities.ScannerActivity;

public final class AttributesFragment extends BaseFragment {

    /**
     * Per-instance id-to-view cache that shadows BaseFragment's; onDestroyView clears it so views
     * of a destroyed layout are not reused.
     */
    private HashMap _$_findViewCache;
    private int layoutId;

    @Override
    protected int getLayoutId() {
        return this.layoutId;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // An absent pointId yields the default -1, which selects the scanner branch below.
        int pointId = Integer.parseInt(String.valueOf(this.getArguments().getInt("pointId", -1)));
        if (pointId == -1) {
            Intent intent = new Intent(this.getContext(), ScannerActivity.class);
            // Starts ScannerActivity and leaves this fragment's TextViews unfilled.
            this.getContext().startActivity(intent);
        } else {
            Stock point = this.getDatabaseManager().getPoint(pointId);
            DatabaseManager manager = this.getDatabaseManager();
            Integer objectId = point.getObject_id();
            // A point without object_id throws here and never reaches getObject.
            Intrinsics.checkExpressionValueIsNotNull(objectId, "point.object_id");
            String currentObject = manager.getObject(objectId).getName();
            TextView textView = (TextView) this.getCachedView(R.id.tvPointId);
            textView.setText((CharSequence) point.getName());
            textView = (TextView) this.getCachedView(R.id.tvObject);
            textView.setText((CharSequence) currentObject);
            textView = (TextView) this.getCachedView(R.id.tvPlan);
            // The plan id is read from the point's price field; a null value throws at the check
            // below.
            Integer planId = point.getPrice();
            if (planId == null) {
                Intrinsics.throwNpe();
            }
            textView.setText((CharSequence) this.getDatabaseManager().getPlanById(planId).getName());
            textView = (TextView) this.getCachedView(R.id.tvType);
            // Likewise, the type id comes from getCost and the contour id from getContour_id, and
            // each must be non-null.
            Integer typeId = point.getCost();
            if (typeId == null) {
                Intrinsics.throwNpe();
            }
            textView.setText((CharSequence) this.getDatabaseManager().getPointType(typeId.intValue()));
            textView = (TextView) this.getCachedView(R.id.tvMulLevel);
            Integer contourId = point.getContour_id();
            if (contourId == null) {
                Intrinsics.throwNpe();
            }
            textView.setText((CharSequence) this.getDatabaseManager().getContourLevel(contourId.intValue()));
            // The installation date is optional: getSku holds a number that is parsed as a long
            // and formatted by DateFormatter. When it is null, this view is left untouched.
            if (point.getSku() != null) {
                textView = (TextView) this.getCachedView(R.id.tvInstallationDate);
                textView.setText((CharSequence) (new DateFormatter()).format(Long.parseLong(point.getSku())));
            }

            // The status lookup needs orderIndex, so a null orderIndex throws, while a null status
            // id only skips the poison and active-substance rows.
            Integer orderIndex = point.getOrderIndex();
            if (orderIndex == null) {
                Intrinsics.throwNpe();
            }
            Integer pointStatusId = this.getDatabaseManager().getPointStatusId(orderIndex.intValue());
            if (pointStatusId != null) {
                Review poison = this.getDatabaseManager().getPoison(pointStatusId);
                textView = (TextView) this.getCachedView(R.id.tvPoison);
                textView.setText((CharSequence) poison.getTitle());
                textView = (TextView) this.getCachedView(R.id.tvActiveSubstance);
                textView.setText((CharSequence) poison.getSubtitle());
            }
        }

    }

    @Override
    public void clearViewCache() {
        if (this._$_findViewCache != null) {
            this._$_findViewCache.clear();
        }

    }

    /**
     * Same lookup-and-remember logic as BaseFragment.getCachedView, kept on this class's own map.
     * Before a root view exists it returns null and caches nothing.
     */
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

    public AttributesFragment() {
        // Sets the layout id so that BaseFragment.onCreateView, which rejects 0, inflates
        // fragment_attributes.
        this.layoutId = R.layout.fragment_attributes;
    }
}
