/*
 * Starts the messages service on every launch and then routes the user to the next screen. The
 * stored session is reused when its token is non-empty and its saved date equals today's date. In
 * that case a connectivity receiver is registered and the scanner screen opens. In every other
 * case the login screen opens.
 */
package com.melsano.haccp.ui.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.melsano.haccp.App;
import com.melsano.haccp.R;
import com.melsano.haccp.receiver.NetworkReceiver;
import com.melsano.haccp.repository.SessionPreferences;
import com.melsano.haccp.service.MessagesService;
import com.melsano.haccp.util.DateFormatter;

import kotlin.jvm.internal.Intrinsics;

public final class MainActivity extends AppCompatActivity {

    /**
     * Injected in onCreate through injectMainActivity, and null before that call.
     */
    public SessionPreferences sharedPrefManager;
    /**
     * Non-null only after the session-reuse path, which is why onDestroy checks it.
     */
    private BroadcastReceiver networkReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_main);
        App.getComponent().injectMainActivity(this);

        // The service is started before routing, so it runs whichever screen follows.
        this.startService((new Intent((Context) this, MessagesService.class)));
        SessionPreferences sessionPreferences = this.sharedPrefManager;

        String lastDate = sessionPreferences.getLastDate();
        DateFormatter dateFormatter = new DateFormatter();
        String currentDate = dateFormatter.getCurrentDate();
        SessionPreferences tokenPreferences = this.sharedPrefManager;

        // The stored session is reused only if a token exists and the saved date matches the current one.
        if (!Intrinsics.areEqual(tokenPreferences.getToken(), "")) {
            // With a token but a saved date from another day, the code falls through to the login
            // screen.
            if (Intrinsics.areEqual(currentDate, lastDate)) {
                // The connectivity receiver is registered only on this session-reuse path, and
                // unregistered when this activity is destroyed.
                this.networkReceiver = new NetworkReceiver();
                this.registerReceiver(this.networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
                this.startActivity((new Intent(this, ScannerActivity.class)));
                return;
            }
        }

        this.startActivity((new Intent((Context) this, LoginActivity.class)));
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Unregistering a receiver that was never registered throws IllegalArgumentException, so
        // this only runs on the path that registered one.
        if (this.networkReceiver != null) {
            this.unregisterReceiver(this.networkReceiver);
        }
        super.onDestroy();
    }

}
