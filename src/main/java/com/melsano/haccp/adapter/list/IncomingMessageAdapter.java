/*
 * Lists AssignmentInfo messages as cards showing a company name, date and problem text, and
 * reports taps to the ItemClickListener given at construction. For each bound row, DatabaseManager
 * looks up a Batch by the message's plan id, then a Supplier by that batch's width. The card shows
 * the supplier's name, or an empty string if either lookup comes back null. These lookups run
 * again on every bind, on the thread calling onBindViewHolder. The listener receives only a
 * position and must map it to a message itself.
 */
package com.melsano.haccp.adapter.list;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;
import android.widget.TextView;

import com.melsano.haccp.R;
import com.melsano.haccp.model.AssignmentInfo;
import com.melsano.haccp.model2.Batch;
import com.melsano.haccp.model2.Supplier;
import com.melsano.haccp.repository.DatabaseManager;

import java.util.List;

public final class IncomingMessageAdapter extends RecyclerView.Adapter<IncomingMessageAdapter.IncomingMessageHolder>
{

    /**
     * Used only to build the DatabaseManager instances for each bind.
     */
    private final Context context;
    private final ItemClickListener onClick;
    private final List<AssignmentInfo> incomingMessages;

    public IncomingMessageAdapter(Context mContext, List<AssignmentInfo> incomingMessageList,
            ItemClickListener onClick)
    {

        this.context = mContext;
        this.incomingMessages = incomingMessageList;
        this.onClick = onClick;
    }

    @Override
    public int getItemCount()
    {

        return this.incomingMessages.size();
    }

    @Override
    public IncomingMessageHolder onCreateViewHolder(final ViewGroup parent, int viewType)
    {

        final View inflate = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.incoming_messages_card, parent, false);
        return new IncomingMessageHolder(inflate);
    }

    @Override
    public void onBindViewHolder(final IncomingMessageHolder holder, final int position)
    {

        // only the first card shows the leading space
        if (position == 0)
        {
            // Set in both branches, so a holder recycled from position 0 hides its spacer again.
            holder.getSpace().setVisibility(View.VISIBLE);
        }
        else
        {
            holder.getSpace().setVisibility(View.GONE);
        }

        // The message's error code selects a plan, and the plan's width is used as the company
        // key. If either lookup returns null, the company name is left empty.
        final Batch point = new DatabaseManager(this.context)
                .getPlanById(incomingMessages.get(position).getPlanId());
        // A second DatabaseManager, built from the same context, does the supplier lookup.
        final DatabaseManager databaseManager = new DatabaseManager(this.context);
        // Unboxed with intValue, so a null width throws.
        final Supplier companyObject = point == null ? null : databaseManager.getCompanyObject(point.getWidth().intValue());

        // An empty string is set instead of skipping the call, so a recycled card doesn't keep an
        // earlier row's company name.
        holder.getFactory().setText(companyObject == null ? "" : companyObject.getName());
        holder.getDate().setText(incomingMessages.get(position).getAssignmentDate());
        holder.getProblem().setText(incomingMessages.get(position).getProblem());
        // Each bind replaces the card's click listener, so a recycled card reports its current
        // position.
        holder.getView().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public final void onClick(View it)
            {

                // Reports the position captured when this row was bound.
                IncomingMessageAdapter.this.onClick.onItemClick(position);
            }
        });
    }

    /**
     * Keeps the root view for click handling and finds the child views once at creation.
     */
    public final class IncomingMessageHolder extends RecyclerView.ViewHolder {
        private View view;
        private TextView factory;
        private TextView date;
        private TextView problem;
        private Space space;

        public IncomingMessageHolder(View view) {
            super(view);
            this.view = view;
            View findViewById = this.view.findViewById(R.id.tv_factory);
            this.factory = (TextView) findViewById;
            View findViewById2 = this.view.findViewById(R.id.tv_date);
            this.date = (TextView) findViewById2;
            View findViewById3 = this.view.findViewById(R.id.tv_problem);
            this.problem = (TextView) findViewById3;
            View findViewById4 = this.view.findViewById(R.id.space);
            this.space = (Space) findViewById4;
        }

        public final TextView getProblem() {
            return problem;
        }

        public final Space getSpace() {
            return space;
        }

        public final View getView() {
            return view;
        }

        public final TextView getFactory() {
            return factory;
        }

        public final TextView getDate() {
            return date;
        }
    }

    /**
     * Callback through which the adapter reports a tapped card's position in its list.
     */
    public interface ItemClickListener
    {
        void onItemClick(int index);
    }

}
