/*
 * Lists CompanyComment entries as cards showing the company name and the comment text, from a list
 * the caller passes in and the adapter keeps by reference. onCreateViewHolder inflates the card,
 * and the holder caches its three child views. onBindViewHolder fills them and shows the bottom
 * spacer only on the last row.
 */
package com.melsano.haccp.adapter.list;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;
import android.widget.TextView;

import com.melsano.haccp.R;
import com.melsano.haccp.model.CompanyComment;

import java.util.List;

public final class OutgoingMessageAdapter extends RecyclerView.Adapter<OutgoingMessageAdapter.OutgoingMessageHolder>
{

    private final List<CompanyComment> messages;

    public OutgoingMessageAdapter(List<CompanyComment> infoList)
    {
        super();
        this.messages = infoList;
    }

    @Override
    public int getItemCount()
    {
        return this.messages.size();
    }

    @Override
    public OutgoingMessageHolder onCreateViewHolder(final ViewGroup parent, int viewType)
    {
        // Inflated with attachToRoot false so that RecyclerView controls attaching the card.
        final View inflate = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.outcoming_messages_card, parent, false);
        return new OutgoingMessageHolder(inflate);
    }

    @Override
    public void onBindViewHolder(OutgoingMessageHolder holder, int position)
    {
        holder.getCompanyName().setText(this.messages.get(position).getCompanyObject());
        holder.getComment().setText(this.messages.get(position).getComment());

        // only the last card shows the trailing space
        if (this.messages.size() - 1 != position)
        {
            holder.getSpace().setVisibility(View.GONE);
        }
        else
        {
            holder.getSpace().setVisibility(View.VISIBLE);
        }
    }

    /**
     * Static, so it holds no reference to the adapter. Each view is found once, when the holder is
     * built.
     */
    public static final class OutgoingMessageHolder extends RecyclerView.ViewHolder {
        private TextView companyName;
        private TextView comment;
        private Space space;

        /**
         * The casts assume these ids name views of these types in the card layout. A mismatch
         * throws ClassCastException here.
         */
        public OutgoingMessageHolder(View mView) {
            super(mView);
            View findViewById = mView.findViewById(R.id.tvCompanyObject);
            this.companyName = (TextView) findViewById;
            View findViewById2 = mView.findViewById(R.id.tvComment);
            this.comment = (TextView) findViewById2;
            View findViewById3 = mView.findViewById(R.id.space);
            this.space = (Space) findViewById3;
        }

        public final Space getSpace() {
            return space;
        }

        public final TextView getCompanyName() {
            return companyName;
        }

        public final TextView getComment() {
            return comment;
        }
    }
}
