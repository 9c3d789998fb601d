/*
 * A dialog button listener that does nothing, so Cancel only closes the unsaved-data warning and
 * no logout takes place.
 */
package com.melsano.haccp.ui.activities;

import android.content.DialogInterface;

final class LogoutCancelListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
    }

    public static final LogoutCancelListener instance = new LogoutCancelListener();


}
