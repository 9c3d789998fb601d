/*
 * Shows outgoing items in one RecyclerView by merging two database sources: sent message records
 * and notifications. loadMessages copies both lists and converts each record into a CompanyComment
 * from its company object name and recommendation. It converts each notification into one from its
 * materials and comment. Records come first and notifications after, and the merged list goes to a
 * new OutgoingMessageAdapter. onViewCreated sets the spinner colours, the refresh listener and the
 * layout manager before the first load.
 */
package com.melsano.haccp.ui.fragments;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.melsano.haccp.R;
import com.melsano.haccp.adapter.list.OutgoingMessageAdapter;
import com.melsano.haccp.model.CompanyComment;
import com.melsano.haccp.message.MessageRecord;
import com.melsano.haccp.message.ServiceOption;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import kotlin.collections.CollectionsKt;

//Fragment for see outgoing messages
public final class OutgoingMessagesFragment extends BaseFragment {

    private HashMap viewCache;
    private int layoutId = R.layout.fragment_outgoing_messages;

    private final void loadMessages() {
        ((SwipeRefreshLayout) getCachedView(R.id.srl_outgoing_messages)).setRefreshing(true);

        // Wrapping each result in a new ArrayList keeps the fragment's lists apart from the
        // collections the database manager returned.
        List messageRecords = new ArrayList(getDatabaseManager().getMessages());
        final List serviceOptions = new ArrayList(getDatabaseManager().getNotifications());

        // The empty state needs both sources empty; one non-empty source is enough to show the
        // list. For example, 0 records and 2 notifications give a list of 2.
        if (messageRecords.size() <= 0 && serviceOptions.size() <= 0) {
            ((ImageView) getCachedView(R.id.iv_empty)).setVisibility(View.VISIBLE);
            ((RecyclerView) getCachedView(R.id.rv_outgoing_messages)).setVisibility(View.GONE);
        } else {
            // The order is fixed: for example, 3 records and 2 notifications fill positions 0 to 2
            // from the records and 3 to 4 from the notifications.
            List message = new ArrayList();
            List list0 = messageRecords;
            Collection collection0 = new ArrayList(CollectionsKt.collectionSizeOrDefault(list0, 10));
            for (Object temp : list0) {
                MessageRecord it = (MessageRecord) temp;

                collection0.add(new CompanyComment(it.getCompanyObjectName(), it.getRecommendation()));
            }
            message.addAll((List) collection0);
            Iterable list1 = ( serviceOptions);
            Collection collection1 = new ArrayList(CollectionsKt.collectionSizeOrDefault(list1, 10));
            for (Object temp : list1) {
                ServiceOption it = (ServiceOption) temp;
                // Materials take the slot that a record entry fills with its company object name.
                collection1.add(new CompanyComment(it.getMaterials(), it.getComment()));
            }
            message.addAll((List) collection1);

            // Every load sets a new adapter over the merged list, while the layout manager set in
            // onViewCreated is kept.
            OutgoingMessageAdapter outgoingMessageAdapter = new OutgoingMessageAdapter(message);
            ((RecyclerView) getCachedView(R.id.rv_outgoing_messages)).setAdapter(outgoingMessageAdapter);
            ((ImageView) getCachedView(R.id.iv_empty)).setVisibility(View.GONE);
            ((RecyclerView) getCachedView(R.id.rv_outgoing_messages)).setVisibility(View.VISIBLE);


        }
        ((SwipeRefreshLayout) getCachedView(R.id.srl_outgoing_messages)).setRefreshing(false);
    }

    @Override
    public void onViewCreated(@org.jetbrains.annotations.NotNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ((SwipeRefreshLayout) getCachedView(R.id.srl_outgoing_messages)).setColorSchemeResources(R.color.violetDark);
        ((SwipeRefreshLayout) getCachedView(R.id.srl_outgoing_messages)).setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public final void onRefresh() {loadMessages();}
        });
        ((RecyclerView) getCachedView(R.id.rv_outgoing_messages)).setLayoutManager(new LinearLayoutManager(this.getContext()));

        // The first load runs last, after the layout manager is attached, so the RecyclerView can
        // lay out the adapter it receives.
        loadMessages();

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
