/*
 * Writes the given SessionPreferences into a MainActivity's sharedPrefManager field, replacing
 * whatever was there.
 */
package com.melsano.haccp.ui.activities;

import com.melsano.haccp.repository.SessionPreferences;

public final class MainActivityInjector
{
	public static void injectAppManager(MainActivity activity, SessionPreferences sharedPrefManager) {
		activity.sharedPrefManager = sharedPrefManager;
	}
}
