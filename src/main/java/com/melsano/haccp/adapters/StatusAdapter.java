/*
 * Lists tags as plain text rows and reports a tap on one through StatusClickListener, passing the
 * tag's priority and label. The priority of the current selection is fixed at construction, so the
 * highlighting changes only when a new adapter is built. onCreateViewHolder and onBindViewHolder
 * hand off to createHolder and bindHolder. The adapter never changes its own list or highlight
 * after a tap; the listener decides what happens next.
 */
package com.melsano.haccp.adapters;

import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melsano.haccp.R;
import com.melsano.haccp.model2.Tag;

import java.util.List;

public final class StatusAdapter extends RecyclerView.Adapter {

    private final List<Tag> statuses;
    /**
     * Compared with each tag's priority, not with its list position. If no tag has this priority,
     * no row is highlighted.
     */
    private final int selectedStatus;
    private final StatusClickListener callback;

    @Override
    public int getItemCount() {
        return statuses.size();
    }

    public StatusHolder createHolder(ViewGroup parent, int viewType) {
        // Uses a text-only row layout, unlike the checkbox adapters.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_dialog_text, parent, false);
        return new StatusHolder(view);
    }

    public void bindHolder(StatusHolder holder, final int position) {
        holder.getDescription().setText(((Tag)statuses.get(position)).getLabel());
        // Only the tag whose priority equals selectedStatus is drawn bold and in the red color
        // resource. Other rows get the row layout's plain style back, as a recycled holder may
        // have shown the selected tag.
        if(selectedStatus == ((Tag)statuses.get(position)).getPriority()){
            holder.getDescription().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            holder.getDescription().setTextColor(android.support.v4.content.ContextCompat.getColor(holder.getDescription().getContext(), R.color.red));
        } else {
            holder.getDescription().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            holder.getDescription().setTextColor(android.support.v4.content.ContextCompat.getColor(holder.getDescription().getContext(), R.color.black));
        }

        // The listener is attached to the description view rather than to itemView.
        holder.getDescription().setOnClickListener(new View.OnClickListener() {
             @Override
             public final void onClick(View view) {
                // Passes the tag's priority as the listener's first argument, together with its
                // label.
                callback.onStatusSelected(((Tag)statuses.get(position)).getPriority(), ((Tag)statuses.get(position)).getLabel());
             }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder
                                         w, int i) {
        bindHolder((StatusHolder)w, i);
    }

    public StatusAdapter(List<? extends Tag> statusList, int selectedStatus, StatusClickListener callback) {
        this.statuses = (List<Tag>) statusList;
        this.selectedStatus = selectedStatus;
        this.callback = callback;
    }

    /**
     * Implemented by the caller to learn which tag was tapped.
     */
    public static interface StatusClickListener {
        public void onStatusSelected(int position, String name);
    }

    public static final class StatusHolder extends RecyclerView.ViewHolder {
        private TextView descriptionView;

        /**
         * The description view is looked up once here and reused on every bind.
         */
        public StatusHolder(View itemView) {
            super(itemView);
            View view = itemView.findViewById(R.id.tvDescription);
            this.descriptionView = (TextView)view;
        }

        public final TextView getDescription() {
            return this.descriptionView;
        }
    }
}
