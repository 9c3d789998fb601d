/*
 * Mirrors a multi-choice dialog's checked positions into a shared list, adding a position when it
 * is checked and removing it when it is unchecked.
 */
package com.melsano.haccp.ui.activities;

import android.content.DialogInterface;

import java.util.ArrayList;

final class DepartmentChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
    final ArrayList selected;

    DepartmentChoiceListener(ArrayList selected) {
        this.selected = selected;
    }

    @Override public final void onClick(DialogInterface dialog, int which, boolean isChecked) {
        if (isChecked) {
            selected.add(which);
        } else if (selected.contains(which)) {
            // Boxing the value selects remove(Object), so the entry equal to which is removed;
            // remove(int) would drop by index instead.
            selected.remove(Integer.valueOf(which));
        }
    }
}
