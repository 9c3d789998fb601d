/*
 * Builds the three tabs of a point screen: a data page whose fragment class depends on the tab
 * mode, an attributes page and a statistics page. Each fragment gets an argument bundle holding
 * the point id and whether the screen was opened from the point activity. getCount, getItem and
 * getPageTitle all cover positions 0 to 2. Page titles come from string resources through the
 * stored context.
 */
package com.melsano.haccp.adapters;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.melsano.haccp.R;
import com.melsano.haccp.ui.fragments.AttributesFragment;
import com.melsano.haccp.ui.fragments.DeratisationFragment;
import com.melsano.haccp.ui.fragments.DeratisationLevelThreeFragment;
import com.melsano.haccp.ui.fragments.DesinfestationFragment;
import com.melsano.haccp.ui.fragments.StatisticsFragment;

public final class PagerAdapter extends FragmentPagerAdapter {

    /**
     * Kept only to resolve the page titles.
     */
    private final Context context;
    private final int pointId;
    /**
     * Selects the page-0 fragment. Modes 1 or 2, mode 3, modes 4 or 5, and every other value each
     * lead to a different fragment.
     */
    private final int tabMode;
    private final boolean fromPointActivity;

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        // A new bundle is built on each call, so no two fragments share one arguments object.
        Bundle b = new Bundle();
        b.putInt("pointId", pointId);
        b.putBoolean("isFromPointActivity",fromPointActivity);
        switch (position) {
            case 0 : {
                // The first page depends on the tab mode of the point
                if(tabMode == 1 || tabMode == 2) {
                    DeratisationFragment deratisationFragment = new DeratisationFragment();
                    deratisationFragment.setArguments(b);
                    fragment = (Fragment) deratisationFragment;
                }else if(tabMode == 3){
                    DeratisationLevelThreeFragment deratisationLevelThreeFragment = new DeratisationLevelThreeFragment();
                    deratisationLevelThreeFragment.setArguments(b);
                    fragment = (Fragment) deratisationLevelThreeFragment;
                }else if(tabMode == 4 || tabMode == 5){
                    DesinfestationFragment desinfestationFragment = new DesinfestationFragment();
                    desinfestationFragment.setArguments(b);
                    fragment = (Fragment) desinfestationFragment;
                }else{
                    // Any other mode, such as 0 or a negative value, falls back to the attributes
                    // page, so positions 0 and 1 then show the same fragment class.
                    AttributesFragment attributesFragment = new AttributesFragment();
                    attributesFragment.setArguments(b);
                    fragment = (Fragment) attributesFragment;
                }
                break;
            }
            // Page 1 is the attributes fragment whatever the mode.
            case 1 : {
                AttributesFragment attributesFragment = new AttributesFragment();
                attributesFragment.setArguments(b);
                fragment = (Fragment) attributesFragment;
                break;
            }
            case 2:{
                StatisticsFragment statisticsFragment = new StatisticsFragment();
                statisticsFragment.setArguments(b);
                fragment = (Fragment) statisticsFragment;
                break;
            }
        }
        // Stays null for a position outside 0 to 2.
        return fragment;
    }

    @Override
    public int getCount() {
        // This count must stay equal to the number of cases handled in getItem and getPageTitle.
        return 3;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        CharSequence title = null;
        switch (position) {
            case 0: {
                // Titles are read from resources on each call, so they follow the resources of the
                // stored context.
                title = context.getResources().getString(R.string.data_of_point);
                break;
            }
            case 1: {
                title = context.getResources().getString(R.string.attributes);
                break;
            }
            case 2: {
                title = context.getResources().getString(R.string.statistics);
                break;
            }
        }
        return title;
    }

    /**
     * currentTabId is stored as the tab mode, which is read only when getItem builds page 0.
     */
    public PagerAdapter(FragmentManager fm, Context context, int pointId, int currentTabId, boolean fromPointActivity) {
        super(fm);
        this.context = context;
        this.pointId = pointId;
        this.tabMode = currentTabId;
        this.fromPointActivity = fromPointActivity;
    }
}
