/*
 * Static setters that place a MessageSender into a WriteMessageActivity's sendMessageManager field
 * and a DatabaseManager into its databaseManager field, each overwriting the previous value.
 */
package com.melsano.haccp.ui.activities;

import com.melsano.haccp.repository.DatabaseManager;
import com.melsano.haccp.repository.MessageSender;

public final class WriteMessageActivityInjector
{
	public static void injectWriteMessageManager(WriteMessageActivity activity, MessageSender sendMessageManager) {
		activity.sendMessageManager = sendMessageManager;
	}

	public static void injectDatabaseManager(WriteMessageActivity activity, DatabaseManager databaseManager) {
		activity.databaseManager = databaseManager;
	}
}
