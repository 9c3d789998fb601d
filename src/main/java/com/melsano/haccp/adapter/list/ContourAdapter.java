/*
 * Shows a single-choice list of Item rows, each a radio button labelled with the item's title, and
 * reports the chosen item's id. Binding checks the row whose id equals selectedId and copies that
 * id into selectedContourId. Checking a row through its listener updates both fields, unchecks the
 * remembered button and remembers the new one. getSelectedContourId stays -1 until a matching row
 * has been bound or a row has been checked, so a preset id that matches no row is never reported.
 */
package com.melsano.haccp.adapter.list;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.melsano.haccp.R;
import com.melsano.haccp.model2.Item;

import java.util.List;

public final class ContourAdapter extends RecyclerView.Adapter<ContourAdapter.ContourHolder>
{

    private final List<Item> contours;
    private RadioButton selectedButton;
    private int selectedId;
    private int selectedIndex;
    /**
     * Unlike selectedId, this field is set only when a row with the id is actually bound or
     * picked.
     */
    private int selectedContourId;

    public ContourAdapter(List<? extends Item> contours, int selectedId)
    {

        this.contours = (List<Item>) contours;
        this.selectedId = selectedId;
        this.selectedIndex = -1;
        // -1 means no row has been bound as selected or checked yet.
        this.selectedContourId = -1;
    }

    @Override
    public int getItemCount()
    {

        return this.contours.size();
    }

    @Override
    public ContourHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_dialog_radiobutton_text, parent, false);
        return new ContourHolder(view);
    }

    @Override
    public void onBindViewHolder(final ContourHolder holder, final int position)
    {

        holder.getDescription().setText(this.contours.get(position).getTitle());
        // Stores the row's item id on the button as its tag.
        holder.getRadioButton().setTag(this.contours.get(position).getId());
        // A recycled holder still has its earlier row's listener: it is dropped before the
        // check state is set, so that row's id is not recorded.
        holder.getRadioButton().setOnCheckedChangeListener(null);

        // Example: constructed with selectedId 3, binding the row with id 3 checks it and sets
        // selectedContourId to 3. Rows with other ids are left unchecked.
        if (Integer.valueOf(this.selectedId).equals(this.contours.get(position).getId()))
        {
            holder.getRadioButton().setChecked(true);
            this.selectedButton = holder.getRadioButton();
            Integer id = this.contours.get(position).getId();
            // Unboxing into the int field throws if the item's id is null.
            this.selectedContourId = id;
        }
        else
        {
            holder.getRadioButton().setChecked(false);
        }

        holder.getRadioButton()
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
                {

                    @Override
                    public final void onCheckedChanged(CompoundButton buttonView, final boolean isChecked)
                    {


                        // Only a change to checked does anything. The setChecked(false) on the old
                        // button below re-enters here with false, and that call is ignored.
                        if (isChecked)
                        {

                            Integer id = ContourAdapter.this.contours.get(position).getId();
                            // Records the user's choice for getSelectedContourId and for later
                            // binds, which check this row instead of the preset one.
                            selectedContourId = id;
                            ContourAdapter.this.selectedId = id;
                            // keep only one radio button checked
                            if (selectedButton != null)
                            {
                                selectedButton.setChecked(false);
                            }
                            // Remembered so that the next pick can uncheck this button.
                            selectedButton = holder.getRadioButton();
                            Integer id2 = contours.get(position).getId();
                            selectedIndex = id2;
                        }
                    }
                });

    }

    /**
     * Returns -1 when no row matching an id has been bound or checked.
     */
    public final int getSelectedContourId()
    {
        return this.selectedContourId;
    }

    public static final class ContourHolder extends RecyclerView.ViewHolder {
        private TextView description;
        private RadioButton radioButton;

        public ContourHolder(View itemView) {
            super(itemView);
            View findViewById = itemView.findViewById(R.id.tvDescription);
            this.description = (TextView) findViewById;
            View findViewById2 = itemView.findViewById(R.id.rbItem);
            this.radioButton = (RadioButton) findViewById2;
        }

        public final TextView getDescription() {
            return description;
        }

        public final RadioButton getRadioButton() {
            return radioButton;
        }
    }
}
