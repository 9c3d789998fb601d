package com.melsano.haccp.ui.activities;

import android.content.DialogInterface;

/**
 * A shared listener that does nothing, used for dialog cancel buttons.
 */
final class NoOpClickListener implements DialogInterface.OnClickListener
{
	public static final NoOpClickListener INSTANCE = new NoOpClickListener();

	public final void onClick(DialogInterface dialog, int which) {
	}
}
