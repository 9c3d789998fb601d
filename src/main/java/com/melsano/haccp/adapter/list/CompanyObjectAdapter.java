/*
 * Shows a single-choice list of Supplier rows, each a radio button labelled with the supplier's
 * name, and tracks the chosen supplier id. The constructor sets the initial id. Binding checks the
 * row whose id matches it and remembers that button. When the user checks a row, its listener
 * stores the new id, unchecks the remembered button and remembers the new one. Callers read the
 * result through getSelectedId.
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
import com.melsano.haccp.model2.Supplier;

import java.util.List;

public final class CompanyObjectAdapter extends RecyclerView.Adapter<CompanyObjectAdapter.CompanyObjectHolder>
{

    /**
     * Unchecked cast from the wildcard list. The adapter only reads from it, so no foreign element
     * type is added.
     */
    private final List<Supplier> companyObjects;
    /**
     * The last button checked, by a bind or by the user, kept so that the next pick can uncheck
     * it.
     */
    private RadioButton selectedButton;
    /**
     * Starts as the constructor's value and is overwritten each time a row is checked, so later
     * binds check that row instead.
     */
    private int selectedId;
    private int selectedIndex;

    public CompanyObjectAdapter(List<? extends Supplier> companyObjects, int selectedId)
    {

        this.companyObjects = (List<Supplier>) companyObjects;
        this.selectedId = selectedId;
        this.selectedIndex = -1;
    }

    @Override
    public int getItemCount()
    {

        return this.companyObjects.size();
    }

    @Override
    public CompanyObjectHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_dialog_radiobutton_text, parent, false);
        return new CompanyObjectHolder(view);
    }

    @Override
    public void onBindViewHolder(final CompanyObjectHolder holder, final int position)
    {

        holder.getDescription().setText(this.companyObjects.get(position).getName());
        // Stores the row's supplier id on the button as its tag.
        holder.getRadioButton().setTag(this.companyObjects.get(position).getId());
        // A recycled holder still has its earlier row's listener: it is dropped before the
        // check state is set, so that row's id is not recorded.
        holder.getRadioButton().setOnCheckedChangeListener(null);

        // selectedId is boxed and compared with equals, so a null supplier id never matches.
        // Example: with selectedId 7, only the row whose getId() is 7 is checked.
        if (Integer.valueOf(this.selectedId).equals(this.companyObjects.get(position).getId()))
        {
            holder.getRadioButton().setChecked(true);
            this.selectedButton = holder.getRadioButton();

        }
        else
        {
            holder.getRadioButton().setChecked(false);
        }

        // The listener captures this bind's position and reads the list at that position when it
        // fires.
        holder.getRadioButton()
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
                {

                    @Override
                    public final void onCheckedChanged(CompoundButton buttonView, final boolean isChecked)
                    {

                        // Only a change to checked does anything. The setChecked(false) below
                        // fires the old button's listener with isChecked false, and that call is
                        // ignored.
                        if (isChecked)
                        {

                            final Integer selId = getCompanyObjects().get(position).getId();

                            // Unboxed into the int field, so a null id here throws.
                            CompanyObjectAdapter.this.selectedId = selId;
                            // keep only one radio button checked
                            if (selectedButton != null)
                            {
                                selectedButton.setChecked(false);
                            }
                            selectedButton = holder.getRadioButton();

                            Integer id = getCompanyObjects().get(position).getId();
                            selectedIndex = id;
                        }
                    }
                });
    }

    /**
     * Returns the constructor's id until the user checks a row, then the id of the last row
     * checked.
     */
    public final int getSelectedId()
    {
        return this.selectedId;
    }

    public final List<Supplier> getCompanyObjects()
    {
        return this.companyObjects;
    }

    public static final class CompanyObjectHolder extends RecyclerView.ViewHolder {
        private TextView description;
        private RadioButton radioButton;

        public CompanyObjectHolder(View itemView) {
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
