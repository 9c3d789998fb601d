/*
 * Fills an OutlinesActivity's dataManager with a ContourRepository and its sharedPrefManager with
 * SessionPreferences; the two plain assignments are independent and may run in either order.
 */
package com.melsano.haccp.ui.activities;

import com.melsano.haccp.repository.ContourRepository;
import com.melsano.haccp.repository.SessionPreferences;

public final class OutlinesActivityInjector
{
	public static void injectOutlineManager(OutlinesActivity activity, ContourRepository dataManager) {
		activity.dataManager = dataManager;
	}

	public static void injectAppManager(OutlinesActivity activity, SessionPreferences sharedPrefManager) {
		activity.sharedPrefManager = sharedPrefManager;
	}
}
