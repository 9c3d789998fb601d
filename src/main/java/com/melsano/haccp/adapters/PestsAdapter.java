/*
 * Shows one checkbox row per sensor and keeps a map of the checked sensors, keyed by the sensor's
 * sequence with its name as value. The map given to the constructor is the same object the click
 * listeners edit and getSelectedMap returns, so the caller reads the selection directly.
 * RecyclerView calls onCreateViewHolder and onBindViewHolder, which hand off to createHolder and
 * bindHolder. Binding sets each checkbox from the map, and each click then adds or removes that
 * sensor's sequence.
 */
package com.melsano.haccp.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.melsano.haccp.R;
import com.melsano.haccp.model2.Sensor;

import java.util.List;
import java.util.Map;

public final class PestsAdapter extends RecyclerView.Adapter {

    /**
     * Sensors in display order; the adapter position indexes this list directly.
     */
    private final List<Sensor> pests;
    /**
     * Maps the sequence of each checked sensor to its name; a sequence counts as checked when its
     * value here is non-null.
     */
    private Map<Integer, String> selectedMap;

    public PestsAdapter(List<Sensor> pestsList, Map<Integer, String> pestsSelectedMap) {
        this.pests = pestsList;
        this.selectedMap = pestsSelectedMap;
    }

    @Override
    public int getItemCount() {
        return pests.size();
    }

    public PestHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_dialog_checkbox_text, parent, false);
        return new PestHolder(view);
    }

    public void bindHolder(PestHolder holder, final int position) {
        holder.getDescription().setText(((Sensor) pests.get(position)).getName());
        // Both branches set the state because a recycled holder still carries the previous row's
        // check. Example: with the map {2: name}, the sensor with sequence 2 shows checked.
        if (selectedMap.get(((Sensor) pests.get(position)).getSequence())!= null){
            holder.getCheckBox().setChecked(true);
        }else {
            holder.getCheckBox().setChecked(false);
        }

        // The new listener replaces the one from an earlier bind. By the time onClick runs, the
        // CheckBox has already toggled, so isChecked is the state after the tap.
        holder.getCheckBox().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if(holder.getCheckBox().isChecked()){
                    selectedMap.put(((Sensor) pests.get(position)).getSequence(),((Sensor) pests.get(position)).getName());
                }else{
                    selectedMap.remove(((Sensor) pests.get(position)).getSequence());
                }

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
        bindHolder((PestHolder)w, i);
    }

    public final Map<Integer, String> getSelectedMap() {
        return selectedMap;
    }

    public static final class PestHolder extends RecyclerView.ViewHolder {
        private TextView descriptionView;
        private CheckBox checkBox;

        /**
         * The views are found once here and reused on every bind.
         */
        public PestHolder(View itemView) {
            super(itemView);
            View view = itemView.findViewById(R.id.tvDescription);
            this.descriptionView = (TextView)view;
            View view2 = itemView.findViewById(R.id.cbItem);
            this.checkBox = (CheckBox) view2;
        }

        public final TextView getDescription() {
            return this.descriptionView;
        }

        public final CheckBox getCheckBox() {
            return checkBox;
        }
    }
}
