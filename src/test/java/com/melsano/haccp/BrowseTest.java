/*
 * Robolectric tests that walk the browse screens from companies through objects and contours to a
 * single point. They check row texts, counts, filters and the empty case against the data present
 * after Session.loggedIn. rows lays out a RecyclerView and flattens it into header and row texts.
 * outlines opens the contour screen for an object and waits for its list. icon reads which
 * drawable a point row shows. The filter tests set point values through DatabaseManager first,
 * then rebuild the screen to check that the filter choice carries over.
 */
package com.melsano.haccp;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melsano.haccp.repository.DatabaseManager;
import com.melsano.haccp.ui.activities.CompaniesActivity;
import com.melsano.haccp.ui.activities.FactoriesActivity;
import com.melsano.haccp.ui.activities.OutlinesActivity;
import com.melsano.haccp.ui.activities.PointActivity;
import com.melsano.haccp.ui.activities.PointsActivity;
import com.melsano.haccp.ui.activities.ScannerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    /** Lays the list out and returns the text of the given view in each row, after its sticky header's text. */
    static List<String> rows(RecyclerView list, int textId) {
        // Measures and lays out at 480 by 4000 pixels so the rows of these short lists are
        // attached as children. Rows beyond that height would be missing from the result.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        RecyclerView.Adapter adapter = list.getAdapter();
        // The list's adapter must implement the sticky header interface; otherwise this cast
        // throws.
        com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter headers = (com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter) adapter;
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // A header is added before the first row and wherever the header id differs from the
            // previous row's, so ids 1, 1, 2 give a header, two rows, a header and a row. Child
            // index i stands for adapter position i, which holds because the unscrolled layout
            // starts at position 0.
            if (i == 0 || headers.getHeaderId(i) != headers.getHeaderId(i - 1)) {
                // Header views are built fresh through the adapter rather than read from the
                // screen, since the headers are not children of the list.
                RecyclerView.ViewHolder header = headers.onCreateHeaderViewHolder(list);
                headers.onBindHeaderViewHolder(header, i);
                rows.add("[" + ((TextView) header.itemView.findViewById(R.id.tvStickyHeader)).getText() + "]");
            }
            rows.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return rows;
    }

    static OutlinesActivity outlines(int objectId) {
        OutlinesActivity outlines = Robolectric.buildActivity(OutlinesActivity.class,
                new Intent().putExtra("companyObjectId", objectId)).setup().get();
        // The list turns visible only after loading, so waiting for that keeps the test from
        // reading an empty list.
        Session.waitFor(() -> outlines.findViewById(R.id.rvOutlines).getVisibility() == View.VISIBLE);
        return outlines;
    }

    @Test
    public void companiesLeadToAPoint() {
        ScannerActivity scanner = Session.loggedIn();
        scanner.startActivity(new Intent(scanner, CompaniesActivity.class));
        // The companies screen is taken from the activity the scanner started.
        CompaniesActivity companies = Session.follow(scanner);
        ListView list = companies.findViewById(R.id.lvCompanies);
        assertEquals("Melsano Foods", list.getAdapter().getItem(0));
        shadowOf(list).performItemClick(0);
        FactoriesActivity objects = Session.follow(companies);
        // Clicking company row 0 passes companyId 1 to the objects screen.
        assertEquals(1, objects.getIntent().getIntExtra("companyId", -1));
        list = objects.findViewById(R.id.lvFactories);
        assertEquals(Arrays.asList("Bakery plant", "Cold store"), Arrays.asList(list.getAdapter().getItem(0), list.getAdapter().getItem(1)));
        shadowOf(list).performItemClick(1);
        OutlinesActivity contours = Session.follow(objects);
        // Object row 1 opens the contour screen with object id 12 under the key companyObjectId.
        assertEquals(12, contours.getIntent().getIntExtra("companyObjectId", -1));
        Session.waitFor(() -> contours.findViewById(R.id.rvOutlines).getVisibility() == View.VISIBLE);
        RecyclerView contourList = contours.findViewById(R.id.rvOutlines);
        assertEquals(Arrays.asList("[Deratisation]", "Contour 1: outer fence", "Contour 3: inside premises", "[Desinsection]", "Contour 4: insect light traps"),
                rows(contourList, R.id.tvStickyItem));
        // The status column shows a count per contour; for object 12 every contour shows 1.
        assertEquals(Arrays.asList("[Deratisation]", "1", "1", "[Desinsection]", "1"), rows(contourList, R.id.tvStatus));
        // Headers are not children, so child 1 is the second contour row, contour 3. The points
        // screen receives its id 23 as contour_id and the object as object_id.
        contourList.getChildAt(1).findViewById(R.id.tvStickyItem).performClick();
        PointsActivity points = Session.follow(contours);
        assertEquals(23, points.getIntent().getIntExtra("contour_id", -1));
        assertEquals(12, points.getIntent().getIntExtra("object_id", -1));
        RecyclerView pointList = points.findViewById(R.id.rvPoints);
        assertEquals(Arrays.asList("[Chamber block]", "Point: Rodent trap 11"), rows(pointList, R.id.tvStickyItem));
        pointList.getChildAt(0).findViewById(R.id.tvStickyItem).performClick();
        // Tapping the point's row starts PointActivity with the point's id, here 1011.
        Intent point = shadowOf(points).getNextStartedActivity();
        assertEquals(PointActivity.class.getName(), point.getComponent().getClassName());
        assertEquals(1011, point.getIntExtra("pointId", -1));
    }

    @Test
    public void objectWithNoRowsShowsTheEmptyToastAndGoesBack() {
        Session.loggedIn();
        // Company 2 has no objects, so the objects screen shows the list_empty toast and finishes
        // itself.
        FactoriesActivity objects = Robolectric.buildActivity(FactoriesActivity.class, new Intent().putExtra("companyId", 2)).setup().get();
        assertEquals(objects.getString(R.string.list_empty), ShadowToast.getTextOfLatestToast());
        assertTrue(objects.isFinishing());
    }

    @Test
    public void checkedOnlySwitchesTheCountsAndIsRemembered() {
        Session.loggedIn();
        // Point 1001 gets value 1 before the contour screen opens, so that value is part of the
        // counts shown for object 11.
        new DatabaseManager(org.robolectric.RuntimeEnvironment.getApplication()).updatePointValue(1001, 1);
        OutlinesActivity contours = outlines(11);
        assertEquals(Arrays.asList("[Deratisation]", "1", "2", "2", "[Desinsection]", "1", "2"), rows(contours.findViewById(R.id.rvOutlines), R.id.tvStatus));
        // After nav_checked every contour's status text is empty. An OutlinesActivity built
        // afterwards shows the same, so the choice outlives the activity.
        shadowOf(contours).clickMenuItem(R.id.nav_checked);
        Session.waitFor(() -> contours.findViewById(R.id.rvOutlines).getVisibility() == View.VISIBLE);
        assertEquals(Arrays.asList("[Deratisation]", "", "", "", "[Desinsection]", "", ""), rows(contours.findViewById(R.id.rvOutlines), R.id.tvStatus));
        assertEquals(Arrays.asList("[Deratisation]", "", "", "", "[Desinsection]", "", ""), rows(outlines(11).findViewById(R.id.rvOutlines), R.id.tvStatus));
    }

    @Test
    public void showNotInspectedSwitchesThePointsAndIsRemembered() {
        Session.loggedIn();
        DatabaseManager db = new DatabaseManager(org.robolectric.RuntimeEnvironment.getApplication());
        db.updatePointValue(1001, 1);
        // Point 1001 gets 1 and point 1002 gets -1. The first row then shows the sent icon and the
        // second the send-error icon.
        db.updatePointValue(1002, -1);
        Intent intent = new Intent().putExtra("contour_id", 21).putExtra("object_id", 11);
        PointsActivity points = Robolectric.buildActivity(PointsActivity.class, intent).setup().get();
        RecyclerView list = points.findViewById(R.id.rvPoints);
        assertEquals(Arrays.asList("[Production hall]", "Point: Bait station 01", "[Warehouse]", "Point: Bait station 02"), rows(list, R.id.tvStickyItem));
        assertEquals(R.drawable.ic_send_on_server, icon(list, 0));
        assertEquals(R.drawable.ic_error_send_on_server, icon(list, 1));
        // The filter hides the point with value 1 and its header, leaving the -1 point under
        // Warehouse.
        shadowOf(points).clickMenuItem(R.id.nav_show_not_inspected);
        assertEquals(Arrays.asList("[Warehouse]", "Point: Bait station 02"), rows(list, R.id.tvStickyItem));
        // A new PointsActivity built from the same intent shows the filtered list at once, so the
        // filter is remembered.
        list = Robolectric.buildActivity(PointsActivity.class, intent).setup().get().findViewById(R.id.rvPoints);
        assertEquals(Arrays.asList("[Warehouse]", "Point: Bait station 02"), rows(list, R.id.tvStickyItem));
    }

    /**
     * Returns the resource id the row icon's background was created from, through Robolectric's
     * drawable shadow, or 0 when the icon is not visible.
     */
    static int icon(RecyclerView list, int row) {
        ImageView icon = list.getChildAt(row).findViewById(R.id.iv_sticky_item);
        return icon.getVisibility() == View.VISIBLE ? shadowOf(icon.getBackground()).getCreatedFromResId() : 0;
    }
}
