/*
 * Shows one checkbox row per lookup item and keeps a map of the checked items, keyed by item code
 * with the label as value. The map passed to the constructor is the same object that the click
 * listeners edit and that getSelectedMap returns, so the caller sees the selection without copying
 * anything. RecyclerView calls onCreateViewHolder and onBindViewHolder, which hand off to
 * createHolder and bindHolder. Binding sets each checkbox from the map, and each click then puts
 * or removes that row's code.
 */
package com.melsano.haccp.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.melsano.haccp.R;
import com.melsano.haccp.message.LookupItem;

import java.util.List;
import java.util.Map;

public final class ActionsAdapter extends RecyclerView.Adapter {

    /**
     * Items in display order; the adapter position indexes this list directly.
     */
    private final List<LookupItem> actions;
    /**
     * Maps the code of each checked item to its label; a code counts as checked when its value
     * here is non-null.
     */
    private Map<Integer, String> selectedMap;

    public ActionsAdapter(List<? extends LookupItem> actionList, Map<Integer, String> actionsSelectedMap) {
        this.actions = (List<LookupItem>) actionList;
        this.selectedMap = actionsSelectedMap;
    }

    @Override
    public int getItemCount() {
        return actions.size();
    }

    public ActionHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_dialog_checkbox_text, parent, false);
        return new ActionHolder(view);
    }

    public void bindHolder(ActionHolder holder, final int position) {
        holder.getDescription().setText(((LookupItem)actions.get(position)).getLabel());
        // A recycled holder keeps the checked state of the row it showed before, so both branches
        // set it. Example: with the map {7: label}, the item with code 7 shows checked and every
        // other item shows unchecked.
        if (selectedMap.get(((LookupItem)actions.get(position)).getCode())!= null){
            holder.getCheckBox().setChecked(true);
        }else {
            holder.getCheckBox().setChecked(false);
        }

        // setOnClickListener replaces the listener from any earlier bind, so a recycled row only
        // edits the entry for its current item. The CheckBox has already toggled when onClick
        // runs, so isChecked gives the new state.
        holder.getCheckBox().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if(holder.getCheckBox().isChecked()){
                    selectedMap.put(((LookupItem)actions.get(position)).getCode(),((LookupItem)actions.get(position)).getLabel());
                }else{
                    selectedMap.remove(((LookupItem)actions.get(position)).getCode());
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
        bindHolder((ActionHolder)w, i);
    }

    public final Map<Integer, String> getSelectedMap() {
        return selectedMap;
    }

    public static final class ActionHolder extends RecyclerView.ViewHolder {
        private TextView descriptionView;
        private CheckBox checkBox;

        /**
         * The text and checkbox views are looked up once here, so binding does not search the row
         * again.
         */
        public ActionHolder(View itemView) {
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
