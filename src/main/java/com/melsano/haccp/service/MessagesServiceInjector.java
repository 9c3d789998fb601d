/*
 * Static setters that fill MessagesService's public databaseManager and messageManager fields from
 * outside. messageManager must be set before the service's first sync run, or getMessageManager
 * throws.
 */
package com.melsano.haccp.service;

import com.melsano.haccp.repository.DatabaseManager;
import com.melsano.haccp.repository.SyncManager;

public final class MessagesServiceInjector {

    public static void setDatabaseManager(MessagesService messagesService, DatabaseManager databaseManager) {
        messagesService.databaseManager = databaseManager;
    }

    public static void setMessageManager(MessagesService messagesService, SyncManager messagePresenter) {
        messagesService.messageManager = messagePresenter;
    }
}
