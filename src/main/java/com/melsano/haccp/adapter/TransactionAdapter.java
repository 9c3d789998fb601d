/*
 * Fills a RecyclerView with one card per TransactionInfo, taken from a list that the caller passes
 * in and the adapter keeps by reference. onCreateViewHolder inflates the card, and
 * TransactionHolder finds its child views once. onBindViewHolder then fills those views from the
 * item at the given position, picks the flag icon and decides whether the trailing spacer shows
 * for that row. Because the list is not copied, changes the caller makes appear only after the
 * adapter is notified.
 */
package com.melsano.haccp.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import com.melsano.haccp.R;
import com.melsano.haccp.model.TransactionInfo;

import java.util.List;

public final class TransactionAdapter extends RecyclerView.Adapter<TransactionAdapter.TransactionHolder>
{

    /**
     * The caller's own list object: its size is the item count and its order is the display order.
     */
    private final List<TransactionInfo> transactions;

    public TransactionAdapter(List<TransactionInfo> transactionList)
    {

        this.transactions = transactionList;
    }

    @Override
    public int getItemCount()
    {
        return this.transactions.size();
    }

    @Override
    public TransactionHolder onCreateViewHolder(final ViewGroup parent, int viewType)
    {

        // Inflated with attachToRoot false so that RecyclerView attaches and recycles the card
        // itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.transactios_card, parent, false);
        return new TransactionHolder(view);
    }

    @Override
    public void onBindViewHolder(TransactionHolder holder, int position)
    {

        // Every field is set on each bind, because a recycled holder still shows the row it held
        // before.
        holder.getCompanyName().setText(transactions.get(position).getCompanyObject());
        holder.getPointName().setText(transactions.get(position).getPointName());
        holder.getDate().setText(transactions.get(position).getDate());
        // The value is converted to text first, so setText receives a CharSequence rather than a
        // number.
        holder.getValue().setText(String.valueOf(transactions.get(position).getValue()));
        holder.getContour().setText(transactions.get(position).getContour());
        holder.getComment().setText(transactions.get(position).getMessage());

        // An image flag of 0 shows the connection-error icon, and any other value, including a
        // negative one, shows the warning icon.
        if (transactions.get(position).getImageFlag() == 0)
        {

            holder.getFlag().setBackgroundResource(R.drawable.ic_internet_connection_error);

        }
        else
        {

            holder.getFlag().setBackgroundResource(R.drawable.ic_vector_warning);
        }


        // only the last card shows the trailing space
        if (position + 1 == transactions.size())
        {
            holder.getSpace().setVisibility(View.VISIBLE);
        }
        else
        {
            // Both branches are needed, because a holder recycled from the last row would
            // otherwise keep its spacer visible. With 5 items, only position 4 shows it.
            holder.getSpace().setVisibility(View.GONE);
        }
    }

    /**
     * Caches the card's child views at creation so that binds don't repeat findViewById.
     */
    public final class TransactionHolder extends RecyclerView.ViewHolder {
        private TextView companyName;
        private TextView pointName;
        private TextView contour;
        private TextView date;
        private TextView value;
        private TextView comment;
        private final Space space;
        private ImageView flag;

        /**
         * Each cast assumes the id names a view of that type in the layout. A mismatch throws
         * ClassCastException when the holder is built.
         */
        public TransactionHolder(View itemView) {
            super(itemView);
            View findViewById = itemView.findViewById(R.id.tvCompanyName);
            this.companyName = (TextView) findViewById;
            View findViewById2 = itemView.findViewById(R.id.tvPointName);
            this.pointName = (TextView) findViewById2;
            View findViewById3 = itemView.findViewById(R.id.tvContour);
            this.contour = (TextView) findViewById3;
            View findViewById4 = itemView.findViewById(R.id.tv_date);
            this.date = (TextView) findViewById4;
            View findViewById5 = itemView.findViewById(R.id.tvValue);
            this.value = (TextView) findViewById5;
            View findViewById6 = itemView.findViewById(R.id.tvComment);
            this.comment = (TextView) findViewById6;
            View findViewById7 = itemView.findViewById(R.id.ivFlag);
            this.flag = (ImageView) findViewById7;
            View findViewById8 = itemView.findViewById(R.id.space);
            this.space = (Space) findViewById8;
        }

        public final TextView getContour() {
            return contour;
        }

        public final TextView getDate() {
            return date;
        }

        public final TextView getValue() {
            return value;
        }

        public final TextView getComment() {
            return comment;
        }

        public final ImageView getFlag() {
            return flag;
        }

        public final Space getSpace() {
            return space;
        }

        public final TextView getCompanyName() {
            return companyName;
        }

        public final TextView getPointName() {
            return pointName;
        }
    }
}
