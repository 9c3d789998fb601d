/*
 * Robolectric tests of the point screen. `open` builds PointActivity with a "pointId" extra and
 * drains the main looper. `tab` looks up the pager's page fragment by the tag that
 * FragmentPagerAdapter gives each page, and `text` reads a TextView from that page. One test
 * checks which form the first tab holds for points of each level, the three tab titles, the
 * attribute fields, and the statistics rows, one of which is saved to the local database first.
 * The other rebuilds the activity as a rotation would and checks that its first tab survives.
 */
package com.melsano.haccp;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.melsano.haccp.model2.Timer;
import com.melsano.haccp.repository.DatabaseManager;
import com.melsano.haccp.ui.activities.PointActivity;
import com.melsano.haccp.ui.fragments.AttributesFragment;
import com.melsano.haccp.ui.fragments.DeratisationFragment;
import com.melsano.haccp.ui.fragments.DeratisationLevelThreeFragment;
import com.melsano.haccp.ui.fragments.DesinfestationFragment;
import com.melsano.haccp.ui.fragments.StatisticsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class PointTest {

    static PointActivity open(int pointId) {
        PointActivity point = Robolectric.buildActivity(PointActivity.class, new Intent().putExtra("pointId", pointId)).setup().get();
        // Idling runs the work the activity posted, such as the pager creating its pages, before
        // callers look them up.
        org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idle();
        return point;
    }

    /** The fragment the pager shows on the tab. */
    static Fragment tab(PointActivity point, int position) {
        ViewPager pager = point.findViewById(R.id.view_pager);
        // The tag has the form "android:switcher:<pager id>:<position>", so a page is found
        // without the adapter; a page never created gives null, and the next line then fails.
        Fragment page = point.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":" + position);
        // Checks that the page has inflated its view, which `text` and the tests read.
        assertNotNull(page.getView());
        return page;
    }

    static String text(Fragment page, int id) {
        // The cast requires the id to name a TextView inside the page's layout.
        return ((TextView) page.getView().findViewById(id)).getText().toString();
    }

    @Test
    public void pointTabsShowTheLevelsFormItsAttributesAndItsHistory() {
        // Logging in first gives the point screen a session and the server's point data.
        Session.loggedIn();
        // Levels 1-2 deratisation, 3 the counter form, 4-5 desinfestation.
        int[] points = {1001, 1003, 1005, 1006, 1008};
        // Matched by index with points: points[2], 1005, must open DeratisationLevelThreeFragment,
        // and 1006 and 1008 open DesinfestationFragment.
        Class<?>[] forms = {DeratisationFragment.class, DeratisationFragment.class, DeratisationLevelThreeFragment.class, DesinfestationFragment.class, DesinfestationFragment.class};
        for (int i = 0; i < points.length; i++) {
            // Each point gets a new activity, and only tab 0 is compared.
            assertEquals(forms[i], tab(open(points[i]), 0).getClass());
        }

        // Saves a statistic with value 7 for point 1001 before the screen opens, so the statistics
        // tab must include it; it is the expected row ending in " 7".
        new DatabaseManager(org.robolectric.RuntimeEnvironment.getApplication()).savePointStatistic(new Timer(1001, 1699963200000L, 7, 1));
        PointActivity point = open(1001);
        TabLayout tabs = point.findViewById(R.id.tabs);
        assertEquals(Arrays.asList("Point data", "Attributes", "Statistics"),
                Arrays.asList(tabs.getTabAt(0).getText().toString(), tabs.getTabAt(1).getText().toString(), tabs.getTabAt(2).getText().toString()));
        Fragment attributes = tab(point, 1);
        assertEquals(AttributesFragment.class, attributes.getClass());
        int[] fields = {R.id.tvPointId, R.id.tvObject, R.id.tvPlan, R.id.tvType, R.id.tvMulLevel, R.id.tvInstallationDate, R.id.tvPoison, R.id.tvActiveSubstance};
        List<String> shown = new ArrayList<>();
        // Reads the fields in the array's order, so this list lines up with the expected one
        // below.
        for (int field : fields) shown.add(text(attributes, field));
        assertEquals(Arrays.asList("Bait station 01", "Bakery plant", "Production hall", "Bait station", "Contour 1: outer fence",
                "03.03.2025", "Rodent bait block", "Brodifacoum 0.005%"), shown);

        Fragment statistics = tab(point, 2);
        assertEquals(StatisticsFragment.class, statistics.getClass());
        RecyclerView rows = statistics.getView().findViewById(R.id.rvStatistic);
        // Robolectric does not lay out the RecyclerView by itself; measuring and laying it out at
        // 480 by 4000 pixels makes it bind its rows as children, with room for all three.
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 4000);
        shown.clear();
        // Only rows attached as children are read, so rows beyond the laid-out height would be
        // missing from the list.
        for (int i = 0; i < rows.getChildCount(); i++) {
            shown.add(((TextView) rows.getChildAt(i).findViewById(R.id.tv_date)).getText() + " " + ((TextView) rows.getChildAt(i).findViewById(R.id.tvValue)).getText());
        }
        // Oldest first.
        assertEquals(Arrays.asList("14.11.2023 7", "02.11.2026 25", "01.12.2026 50"), shown);
    }

    @Test
    public void rotatedPointScreenStaysOpenWithItsTabs() {
        Session.loggedIn();
        // Keeps the controller so that the same activity can be recreated.
        ActivityController<PointActivity> controller = Robolectric.buildActivity(PointActivity.class, new Intent().putExtra("pointId", 1005)).setup();
        // recreate() destroys the activity and rebuilds it with its saved state, as a
        // configuration change does.
        controller.recreate();
        org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idle();
        // The rebuilt activity must not finish itself, for example for lack of its point id.
        assertFalse(controller.get().isFinishing());
        // 1005 is the level-three point; its first tab must still show its number after the
        // rebuild.
        assertEquals("Rodent trap 05", text(tab(controller.get(), 0), R.id.tvPointNumber));
    }
}
