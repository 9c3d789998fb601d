/*
 * Assigns the given DatabaseManager directly to a FactoriesActivity's field, replacing any earlier
 * value.
 */
package com.melsano.haccp.ui.activities;

import com.melsano.haccp.repository.DatabaseManager;

public final class FactoriesActivityInjector
{
	public static void injectDatabaseManager(FactoriesActivity activity, DatabaseManager databaseManager) {
		activity.databaseManager = databaseManager;
	}
}
