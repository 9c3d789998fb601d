/*
 * Feeds a sticky-header list of contours. RecyclerView asks for the item rows, and the timehop
 * StickyRecyclerHeadersAdapter interface asks for the header rows. Items with the same header id
 * are grouped under one header, whose title is the header name of the item at the requested
 * position. The adapter keeps its own ArrayList copy of the data, filled by the constructor and
 * replaced by setData. A tap on a row title reports the contour id and object id through
 * StickyClickListener.
 */
package com.melsano.haccp.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melsano.haccp.R;
import com.melsano.haccp.model.ContourInfo;

import java.util.ArrayList;
import java.util.List;

public final class StickyItemsAdapter extends RecyclerView.Adapter implements com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter {

    private final StickyClickListener clickListener;
    /**
     * Owned by the adapter; the caller's lists are copied in, so later changes to them show only
     * after setData.
     */
    private final ArrayList<ContourInfo> stickyData;

    @Override
    public int getItemCount() {
        return stickyData.size();
    }

    public StickyItemsAdapter.StickyHeaderHolder createHeaderHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sticky_header, parent, false);
        return this.new StickyHeaderHolder(view);
    }

    public StickyItemsAdapter.StickyItemHolder createItemHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sticky_items_outlines, parent, false);
        return this.new StickyItemHolder(view);
    }

    /**
     * position is an item position, so the title is taken from that item. Items that share a
     * header id should carry the same header name; otherwise the title depends on which item is
     * asked.
     */
    public void bindHeader(StickyHeaderHolder holder, int position) {
        holder.getTitle().setText((stickyData.get(position)).getHeaderName());
    }

    public void bindItem(StickyItemHolder holder, final int position) {
        // A count of -1 means there is nothing to show, so the text is cleared instead of keeping
        // a recycled row's value. Example: a count of 3 shows "3", and -1 shows an empty string.
        if((stickyData.get(position)).getIncompleteCount() != -1) {
            holder.getStatus().setText(String.valueOf((stickyData.get(position)).getIncompleteCount()));
        } else{
            holder.getStatus().setText("");
        }

        holder.getTitle().setText(((ContourInfo)stickyData.get(position)).getContourName());
        // Only the title view takes taps; the status text does not.
        holder.getTitle().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                clickListener.onItemClick((stickyData.get(position)).getContourId(), (stickyData.get(position)).getObjectId());
            }
        });
    }

    /**
     * Clears and refills the same list, so an empty input empties the view. notifyDataSetChanged
     * then makes RecyclerView rebind the visible rows.
     */
    public final void setData(ArrayList<ContourInfo> stickyDataList) {
        stickyData.clear();
        stickyData.addAll(stickyDataList);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        bindItem((StickyItemHolder)holder, i);
    }

    @Override
    public long getHeaderId(int position) {
        return ((ContourInfo)stickyData.get(position)).getHeaderId();
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return createHeaderHolder(parent);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int i) {
        bindHeader((StickyHeaderHolder)holder, i);
    }

    public static interface StickyClickListener {
        public void onItemClick(int contourId, int objectId);
    }

    /**
     * An inner, non-static class created with this.new, so each holder keeps a reference to its
     * adapter.
     */
    public final class StickyItemHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView statusView;

        public StickyItemHolder(View view) {
            super(view);
            View textView = view.findViewById(R.id.tvStickyItem);
            this.titleView = (TextView)textView;
            View imageView = view.findViewById(R.id.tvStatus);
            this.statusView = (TextView)imageView;
        }

        public final TextView getTitle() {
            return this.titleView;
        }

        public final TextView getStatus() {
            return this.statusView;
        }
    }

    public final class StickyHeaderHolder extends RecyclerView.ViewHolder {
        private TextView titleView;

        public StickyHeaderHolder(View itemView) {
            super(itemView);
            View view = itemView.findViewById(R.id.tvStickyHeader);
            this.titleView = (TextView)view;
        }

        public final TextView getTitle() {
            return this.titleView;
        }
    }

    /**
     * Copies the given list into a new ArrayList, so the caller can change its own list afterwards
     * without affecting the rows.
     */
    public StickyItemsAdapter(List<ContourInfo> stickyDataList, StickyClickListener onClick) {
        this.clickListener = onClick;
        this.stickyData = new ArrayList<>();
        stickyData.addAll(stickyDataList);
        notifyDataSetChanged();
    }
}
