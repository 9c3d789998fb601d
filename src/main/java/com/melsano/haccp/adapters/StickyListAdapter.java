/*
 * Shows points grouped under sticky headers. Each row's title is built from the point string
 * resource and the point name, and an icon shows the row's send status. RecyclerView calls
 * onCreateViewHolder and onBindViewHolder for rows; the timehop header interface calls
 * onCreateHeaderViewHolder, getHeaderId and onBindHeaderViewHolder for headers. All of these read
 * the items list, which the constructor fills from the given data and setData replaces. A tap on a
 * row title reports the point id through ListClickListener.
 */
package com.melsano.haccp.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melsano.haccp.R;
import com.melsano.haccp.model.PointInfo;

import java.util.ArrayList;
import java.util.List;

public final class StickyListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter {

    /**
     * The list every callback reads. It is a new ArrayList made in the constructor, so clearing it
     * in setData never touches a caller's list.
     */
    private List<PointInfo> items;
    /**
     * The list given at construction; it is read only once, to fill items.
     */
    private final List<PointInfo> data;
    private final ListClickListener clickListener;

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return (long)position;
    }

    public StickyListAdapter.ListHeaderHolder createHeaderHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sticky_header, parent, false);
        return this.new ListHeaderHolder(view);
    }

    /**
     * Private inner class: only onCreateViewHolder creates it, and onBindViewHolder casts every
     * row holder to it.
     */
    private final class ListItemHolder  extends RecyclerView.ViewHolder {
        private TextView titleView;
        private ImageView iconView;

        public ListItemHolder(View view) {
            super(view);
            View header = view.findViewById(R.id.tvStickyItem);
            this.titleView = (TextView)header;
            View icon = view.findViewById(R.id.iv_sticky_item);
            this.iconView = (ImageView)icon;
        }

        public final TextView getTitle() {
            return this.titleView;
        }

        public final ImageView getIcon() {
            return this.iconView;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The title reads as the point string, a colon, a space, then the name; for a point named
        // A1 it ends with ": A1".
        PointInfo info = (PointInfo)items.get(position);
        ((StickyListAdapter.ListItemHolder)holder).getTitle()
                .setText((CharSequence)(((StickyListAdapter.ListItemHolder)holder).getTitle()
                        .getContext().getResources().getString(R.string.point) +
                        ':' + ' ' + info.getPointName()));
        // Status -1 shows the send-error icon and 1 shows the sent icon. Any other value hides the
        // icon with GONE, so the title takes that space. Every branch sets the visibility, so a
        // recycled row never keeps the icon of its previous point.
        switch(info.getStatus()) {
            case -1 : {
                ((StickyListAdapter.ListItemHolder)holder).getIcon()
                        .setVisibility(View.VISIBLE);
                ((StickyListAdapter.ListItemHolder)holder).getIcon()
                        .setBackgroundResource(R.drawable.ic_error_send_on_server);
                break;
            }
            case 1 : {
                ((StickyListAdapter.ListItemHolder)holder).getIcon()
                        .setVisibility(View.VISIBLE);
                ((StickyListAdapter.ListItemHolder)holder).getIcon()
                        .setBackgroundResource(R.drawable.ic_send_on_server);
                break;
            }
            default :
                ((StickyListAdapter.ListItemHolder)holder).getIcon()
                        .setVisibility(View.GONE);
        }

        ((StickyListAdapter.ListItemHolder)holder).getTitle().setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                clickListener.onItemClick(((PointInfo)items.get(position)).getPointId());
            }
        }));
    }

    public final class ListHeaderHolder extends RecyclerView.ViewHolder {
        private TextView titleView;

        /**
         * The header title view is looked up once here and reused for every header bind.
         */
        public ListHeaderHolder(View itemView) {
            super(itemView);
            View view = itemView.findViewById(R.id.tvStickyHeader);
            this.titleView = (TextView)view;
        }

        public final TextView getTitle() {
            return this.titleView;
        }
    }

    public void bindHeader(ListHeaderHolder holder, int position) {
        // The header shows the header name of the item at the given position.
        holder.getTitle().setText((CharSequence)((PointInfo)items.get(position)).getHeaderName());
    }

    /**
     * Clears before copying, so passing items itself would leave the list empty. Otherwise the
     * adapter's own list is refilled and every row is rebound.
     */
    public final void setData(List<PointInfo> sdList) {
        items.clear();
        items.addAll(sdList);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return createHeaderHolder(parent);
    }

    @Override
    public long getHeaderId(int position) {
        // The header key here is the plan's index, as in StickyItemsAdapter, which uses getHeaderId.
        return (long)((PointInfo)items.get(position)).getPlanIndex();
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int i) {
        bindHeader((ListHeaderHolder)holder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This row layout includes the status icon view that ListItemHolder looks up.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sticky_items, parent, false);
        return (RecyclerView.ViewHolder)(new StickyListAdapter.ListItemHolder(view));
    }

    /**
     * Receives only the point id of the tapped row.
     */
    public static interface ListClickListener {
        public void onItemClick(int pointId);
    }

    /**
     * The given list is copied into items, so later changes to data show only after setData.
     */
    public StickyListAdapter(List<PointInfo> data, StickyListAdapter.ListClickListener onClick) {
        this.data = data;
        this.clickListener = onClick;
        this.items = (List<PointInfo>)(new ArrayList<PointInfo>());
        this.items.clear();
        this.items.addAll(this.data);
        this.notifyDataSetChanged();
    }

}
