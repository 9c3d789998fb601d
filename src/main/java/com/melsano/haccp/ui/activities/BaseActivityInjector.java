/*
 * Static setters that write the database, session-preferences and statistics-sender dependencies
 * straight into a BaseDrawerActivity's fields; each call overwrites any earlier value, and none
 * checks for null.
 */
package com.melsano.haccp.ui.activities;

import com.melsano.haccp.repository.DatabaseManager;
import com.melsano.haccp.repository.SessionPreferences;
import com.melsano.haccp.repository.StatisticSender;

public final class BaseActivityInjector
{
	public static void injectDatabaseManager(BaseDrawerActivity activity, DatabaseManager databaseManager) {
		activity.databaseManager = databaseManager;
	}

	public static void injectAppManager(BaseDrawerActivity activity, SessionPreferences sharedPrefManager) {
		activity.sharedPrefManager = sharedPrefManager;
	}

	public static void injectDataManager(BaseDrawerActivity activity, StatisticSender sendDataManager) {
		activity.sendDataManager = sendDataManager;
	}
}
