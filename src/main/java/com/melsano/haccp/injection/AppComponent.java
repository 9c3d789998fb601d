/*
 * Declares one injection entry point for each target type: the drawer, login, main, factories,
 * outlines and points activities, the report and write message activities, a base fragment, a
 * messages service and a network receiver. Each method takes an existing instance and returns
 * nothing, so it works on the object passed in rather than producing one.
 */
package com.melsano.haccp.injection;

import com.melsano.haccp.receiver.NetworkReceiver;
import com.melsano.haccp.service.MessagesService;
import com.melsano.haccp.ui.activities.BaseDrawerActivity;
import com.melsano.haccp.ui.activities.FactoriesActivity;
import com.melsano.haccp.ui.activities.LoginActivity;
import com.melsano.haccp.ui.activities.MainActivity;
import com.melsano.haccp.ui.activities.OutlinesActivity;
import com.melsano.haccp.ui.activities.PointsActivity;
import com.melsano.haccp.ui.activities.ReportMessageActivity;
import com.melsano.haccp.ui.activities.WriteMessageActivity;
import com.melsano.haccp.ui.fragments.BaseFragment;

public interface AppComponent {
    void injectBaseActivity(BaseDrawerActivity baseActivity);
    void injectLoginActivity(LoginActivity loginActivity);
    void injectMainActivity(MainActivity mainActivity);
    void injectFactoriesActivity(FactoriesActivity outlineActivity);
    void injectOutlinesActivity(OutlinesActivity pointActivity);
    void injectPointsActivity(PointsActivity pointsActivity);

    void injectReportMessageActivity(ReportMessageActivity activity);
    void injectWriteMessageActivity(WriteMessageActivity activity);

    /**
     * Takes a BaseFragment, so any fragment type that extends BaseFragment can be passed to this
     * one method.
     */
    void injectUiHelper(BaseFragment baseFragment);
    void injectMessagesService(MessagesService messagesService);

    void injectNetworkReceiver(NetworkReceiver networkReceiver);
}
