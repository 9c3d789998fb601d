/*
 * Static setters that assign a PlanPointLoader, a DatabaseManager and SessionPreferences to a
 * PointsActivity's pointManager, databaseManager and sharedPrefManager fields. Each is a single
 * independent assignment with no null check, so calling one again replaces the earlier value.
 */
package com.melsano.haccp.ui.activities;

import com.melsano.haccp.repository.DatabaseManager;
import com.melsano.haccp.repository.PlanPointLoader;
import com.melsano.haccp.repository.SessionPreferences;

public final class PointsActivityInjector
{
	public static void injectPointsManager(PointsActivity activity, PlanPointLoader pointManager) {
		activity.pointManager = pointManager;
	}

	public static void injectDatabaseManager(PointsActivity activity, DatabaseManager databaseManager) {
		activity.databaseManager = databaseManager;
	}

	public static void injectAppManager(PointsActivity activity, SessionPreferences sharedPrefManager) {
		activity.sharedPrefManager = sharedPrefManager;
	}
}
