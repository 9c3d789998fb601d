/*
 * Supplies one shared dialog button listener that ignores the click, leaving only the dialog's
 * default dismissal.
 */
package com.melsano.haccp.ui.activities;

import android.content.DialogInterface;

final class NoOpClickListener implements DialogInterface.OnClickListener {
    public static final NoOpClickListener INSTANCE = new NoOpClickListener();

    @Override public final void onClick(DialogInterface dialog, int which) {
    }
}
