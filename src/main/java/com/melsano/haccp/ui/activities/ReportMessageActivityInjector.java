/*
 * Static setters that give a ReportMessageActivity its SyncManager for message lookups, its
 * ResponseSender for replies and its DatabaseManager for plan lookups. Each is one direct field
 * write that replaces any earlier value.
 */
package com.melsano.haccp.ui.activities;

import com.melsano.haccp.repository.DatabaseManager;
import com.melsano.haccp.repository.ResponseSender;
import com.melsano.haccp.repository.SyncManager;

public final class ReportMessageActivityInjector
{
	public static void injectMessageManager(ReportMessageActivity activity, SyncManager messageManager) {
		activity.messageManager = messageManager;
	}

	public static void injectSendReportMessageManager(ReportMessageActivity activity, ResponseSender sendReportMessageManager) {
		activity.sendReportMessageManager = sendReportMessageManager;
	}

	public static void injectDatabaseManager(ReportMessageActivity activity, DatabaseManager databaseManager) {
		activity.databaseManager = databaseManager;
	}
}
