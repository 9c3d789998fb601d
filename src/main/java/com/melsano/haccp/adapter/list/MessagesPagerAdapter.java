/*
 * Supplies a two-page pager: position 0 holds the incoming-messages fragment and position 1 the
 * outgoing one. Page titles come from string resources through the stored context. getCount fixes
 * the page count at 2, so getItem and getPageTitle are asked only for 0 or 1, and their null
 * results for other positions are not reached.
 */
package com.melsano.haccp.adapter.list;

import android.content.Context;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.melsano.haccp.R;
import com.melsano.haccp.ui.fragments.IncomingMessagesFragment;
import com.melsano.haccp.ui.fragments.OutgoingMessagesFragment;

public final class MessagesPagerAdapter extends FragmentPagerAdapter
{

    private final Context context;

    public MessagesPagerAdapter(FragmentManager fm, Context mContext)
    {
        super(fm);
        this.context = mContext;
    }

    @Override
    public Fragment getItem(int position)
    {
        // FragmentPagerAdapter calls this only when the FragmentManager holds no fragment for the
        // page, so each call builds a new instance.
        Fragment fragment = null;
        switch (position)
        {
            case 0:
                fragment = new IncomingMessagesFragment();
                break;
            case 1:
                fragment = new OutgoingMessagesFragment();
                break;
            default:
                break;
        }
        return fragment;
    }

    @Override
    public int getCount()
    {
        // A fixed count; adding a page means adding cases to both switches as well.
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position)
    {
        CharSequence title = null;
        switch (position)
        {
            case 0:
                title = context.getString(R.string.incoming_messages);
                break;
            case 1:
                title = context.getString(R.string.outgoing_messages);
                break;
            default:
                break;
        }
        return title;
    }
}
