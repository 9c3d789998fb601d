/*
 * Static setters that put collaborators into NetworkReceiver's fields from outside the class. Each
 * setter fills one field, and its name can differ from the field's: setConnectionManager fills
 * sendMessageManager with a MessageSender, and setNetworkStateManager fills
 * sendReportMessageManager with a ResponseSender.
 */
package com.melsano.haccp.receiver;

import com.melsano.haccp.repository.MessageSender;
import com.melsano.haccp.repository.ResponseSender;
import com.melsano.haccp.repository.StatisticSender;
import com.melsano.haccp.repository.SyncManager;

public final class NetworkReceiverInjector {

    public static void setMessageManager(NetworkReceiver networkReceiver, SyncManager messagePresenter) {
        networkReceiver.messageManager = messagePresenter;
    }

    public static void setSendDataManager(NetworkReceiver networkReceiver, StatisticSender statisticSender) {
        networkReceiver.sendDataPresenter = statisticSender;
    }

    public static void setConnectionManager(NetworkReceiver networkReceiver, MessageSender messageSender) {
        networkReceiver.sendMessageManager = messageSender;
    }

    public static void setNetworkStateManager(NetworkReceiver networkReceiver, ResponseSender responseSender) {
        networkReceiver.sendReportMessageManager = responseSender;
    }
}
