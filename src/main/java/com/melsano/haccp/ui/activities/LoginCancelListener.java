/*
 * A dialog button listener that does nothing, so Cancel only closes the login info dialog.
 */
package com.melsano.haccp.ui.activities;

import android.content.DialogInterface;

final class LoginCancelListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
    }

    public static final LoginCancelListener instance = new LoginCancelListener();


}
