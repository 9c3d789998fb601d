/*
 * Shows Batch plans as a list of checkboxes and records the picks in a map from plan id to plan
 * name that the caller passes in. Binding checks a box when the map holds a non-null value for
 * that plan's id. A click then adds or removes that id in the caller's own map. getSelectedPlans
 * returns that same map object.
 */
package com.melsano.haccp.adapter.list;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.melsano.haccp.R;
import com.melsano.haccp.model2.Batch;

import java.util.List;
import java.util.Map;

public final class PlanSelectionAdapter extends RecyclerView.Adapter<PlanSelectionAdapter.PlanSelectionHolder>
{

    private final List<Batch> plans;
    /**
     * The caller's map. A plan counts as selected when its id maps to a non-null name.
     */
    private Map<Integer, String> selectedPlans;

    public PlanSelectionAdapter(List<? extends Batch> planList, Map<Integer, String> planSelectedMap)
    {

        this.plans = (List<Batch>) planList;
        this.selectedPlans = planSelectedMap;
    }

    @Override
    public int getItemCount()
    {
        return this.plans.size();
    }

    @Override
    public PlanSelectionHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_dialog_checkbox_text, parent, false);
        return new PlanSelectionHolder(view);
    }

    @Override
    public void onBindViewHolder(final PlanSelectionHolder holder, final int position)
    {
        holder.getDescription().setText(plans.get(position).getName());
        // Example: with the map {5: "A"}, only the row whose id is 5 is checked. setChecked
        // doesn't call an OnClickListener, so binding never edits the map.
        holder.getCheckBox().setChecked(selectedPlans.get(plans.get(position).getId()) != null);
        holder.getCheckBox().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public final void onClick(View it)
            {
                // When onClick runs, the checkbox has already toggled, so isChecked gives the new
                // state.
                if (holder.getCheckBox().isChecked())
                {

                    Map selectedPlans = PlanSelectionAdapter.this.selectedPlans;
                    Integer id = getPlans().get(position).getId();
                    String name = getPlans().get(position).getName();
                    // The raw Map type skips generic checks. put replaces any earlier name for the
                    // same id, so an id is never stored twice.
                    selectedPlans.put(id, name);
                }
                else
                {
                    // Removing an id that is not in the map leaves the map unchanged.
                    selectedPlans.remove(getPlans().get(position).getId());
                }
            }
        });
    }

    /**
     * Returns the caller's map object, which already holds every change made through clicks.
     */
    public final Map<Integer, String> getSelectedPlans()
    {
        return this.selectedPlans;
    }

    public final List<Batch> getPlans()
    {
        return this.plans;
    }

    public static final class PlanSelectionHolder extends RecyclerView.ViewHolder {
        private TextView description;
        private CheckBox checkBox;

        public PlanSelectionHolder(View itemView) {
            super(itemView);
            View findViewById = itemView.findViewById(R.id.tvDescription);
            this.description = (TextView) findViewById;
            View findViewById2 = itemView.findViewById(R.id.cbItem);
            this.checkBox = (CheckBox) findViewById2;
        }

        public final TextView getDescription() {
            return description;
        }

        public final CheckBox getCheckBox() {
            return checkBox;
        }
    }
}
