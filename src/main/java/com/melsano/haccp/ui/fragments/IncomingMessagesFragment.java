/*
 * Shows incoming assignment messages in a RecyclerView and opens ReportMessageActivity for a
 * tapped one. loadMessages pulls the list from the message manager and switches between an
 * empty-box image and the list. For a non-empty list it builds a new IncomingMessageAdapter with
 * this fragment as the click listener. It runs once in onViewCreated and again on each
 * swipe-to-refresh. The messages field is shared with onItemClick, which reads a message's ids by
 * position.
 */
package com.melsano.haccp.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.melsano.haccp.R;
import com.melsano.haccp.adapter.list.IncomingMessageAdapter;
import com.melsano.haccp.model.AssignmentInfo;
import com.melsano.haccp.ui.activities.ReportMessageActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

//Fragment for see incoming messages (assignments)
public final class IncomingMessagesFragment extends BaseFragment implements IncomingMessageAdapter.ItemClickListener {

    /**
     * Id-to-View cache for the current layout only; it is emptied in onDestroyView.
     */
    private HashMap viewCache;
    /**
     * Replaced on each load; both the new adapter and onItemClick read the list set by the latest
     * load.
     */
    private ArrayList<AssignmentInfo> messages = new ArrayList();
    private int layoutId = R.layout.fragment_incoming_messages;

    /**
     * The refresh spinner is switched on and then off within the same call, since the list is
     * fetched directly rather than through a callback.
     */
    private final void loadMessages(){
        ((SwipeRefreshLayout) getCachedView(R.id.srl_incoming_messages)).setRefreshing(true);

        messages = getMessageManager().getMessageList();

        // On every non-empty load the fixed-size flag, layout manager and adapter are set again,
        // so a refresh replaces the adapter with one over the new list.
        if(!messages.isEmpty()){

            ((ImageView) getCachedView(R.id.ivEmptyBox)).setVisibility(View.GONE);
            ((RecyclerView) getCachedView(R.id.recycler_view)).setVisibility(View.VISIBLE);

            ((RecyclerView) getCachedView(R.id.recycler_view)).setHasFixedSize(true);
            ((RecyclerView) getCachedView(R.id.recycler_view)).setLayoutManager(new LinearLayoutManager(getContext()));
            ((RecyclerView) getCachedView(R.id.recycler_view)).setAdapter(new IncomingMessageAdapter(getContext(), messages, this));
        }else {
            ((ImageView) getCachedView(R.id.ivEmptyBox)).setVisibility(View.VISIBLE);
            ((RecyclerView) getCachedView(R.id.recycler_view)).setVisibility(View.GONE);
        }
        SwipeRefreshLayout srl_incoming_messages = (SwipeRefreshLayout) getCachedView(R.id.srl_incoming_messages);
        if (srl_incoming_messages != null){
            srl_incoming_messages.setRefreshing(false);
        }
    }

    @Override
    public void onViewCreated(@org.jetbrains.annotations.NotNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        loadMessages();

        ((SwipeRefreshLayout) getCachedView(R.id.srl_incoming_messages)).setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public final void onRefresh() {
                loadMessages();
            }
        });
    }


    @Override
    protected int getLayoutId() {
        return layoutId;
    }

    @Override
    public void onItemClick(int position) {
        // The position comes from the adapter built over the same messages list, so it indexes
        // that list directly; the plan id goes as a Serializable extra.
        startActivity(new Intent(getContext(), ReportMessageActivity.class)
                .putExtra("message_id", messages.get(position).getMessageId())
                .putExtra("plan_id", (Serializable) messages.get(position).getPlanId()));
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
        // Clearing the cache after the view is destroyed drops references to views of the old
        // layout, so a recreated view is looked up afresh.
        clearViewCache();
    }

}
