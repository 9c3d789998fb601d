/*
 * Static setters that write the four repository fields of any BaseFragment from outside the class.
 * Until the matching setter runs, the fragment's getter for that field throws.
 */
package com.melsano.haccp.ui.fragments;

import com.melsano.haccp.repository.ContourRepository;
import com.melsano.haccp.repository.DatabaseManager;
import com.melsano.haccp.repository.StatisticSender;
import com.melsano.haccp.repository.SyncManager;

public final class FragmentInjector {

    public static void setDataManager(BaseFragment baseFragment, ContourRepository dataPresenter) {
        baseFragment.dataManager = dataPresenter;
    }

    public static void setDatabaseManager(BaseFragment baseFragment, DatabaseManager databaseManager) {
        baseFragment.databaseManager = databaseManager;
    }

    public static void setMessageManager(BaseFragment baseFragment, SyncManager messagePresenter) {
        baseFragment.messageManager = messagePresenter;
    }

    public static void setSendDataManager(BaseFragment baseFragment, StatisticSender statisticSender) {
        baseFragment.sendDataManager = statisticSender;
    }
}
