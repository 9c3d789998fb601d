/*
 * Android service that keeps calling SyncManager.syncMessages on the handler from
 * SecondaryHandlerProvider in a self-repeating chain. Each start command removes the pending run
 * and posts a new one at once. Each run syncs and then posts the next one after AppConstants'
 * check interval. onCreate must run first, since it injects the managers and fetches the handler;
 * if that handler is null, nothing is posted. onDestroy removes the pending run, which ends the
 * chain.
 */
package com.melsano.haccp.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import kotlin.jvm.internal.Intrinsics;

import com.melsano.haccp.App;
import com.melsano.haccp.handlers.SecondaryHandlerProvider;
import com.melsano.haccp.repository.DatabaseManager;
import com.melsano.haccp.repository.SyncManager;
import com.melsano.haccp.util.AppConstants;

public final class MessagesService extends Service {
    private Handler handler;
    /**
     * The most recently scheduled run. onStartCommand and onDestroy remove exactly this one, which
     * is why each schedule overwrites it.
     */
    private Runnable runnable;
    private NotificationManager notificationManager;
    /**
     * Filled through MessagesServiceInjector during injection; getMessageManager throws while it
     * is still null.
     */
    public SyncManager messageManager;
    public DatabaseManager databaseManager;

    public final SyncManager getMessageManager() {
        SyncManager manager = this.messageManager;
        if (manager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("messageManager");
        }

        return manager;
    }

    public static final void callScheduleMessageCheck(MessagesService service, boolean immediate) {
        service.scheduleMessageCheck(immediate);
    }

    // Posts a sync task that schedules the next one after the check interval.
    private final void scheduleMessageCheck(boolean immediate) {
        this.runnable = new Runnable() {
            @Override
            public final void run() {
                Log.i("service", "-------- runnable --------");
                MessagesService.this.getMessageManager().syncMessages();
                // Rescheduling with false waits the check interval, so the chain repeats without a
                // new start command.
                callScheduleMessageCheck(MessagesService.this, false);
            }

        };
        long delay = immediate ? 0L : AppConstants.INSTANCE.getCheckInterval();
        Handler postHandler = this.handler;
        if (postHandler != null) {
            postHandler.postDelayed(this.runnable, delay);
        }

    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.i("service", "-------- onBind --------");
        // Returning null means the service can only be started, not bound.
        return null;
    }

    @Override
    public void onCreate() {
        // Injection runs before the handler is fetched and before super.onCreate, so the managers
        // are set by the first start command.
        App.getComponent().injectMessagesService(this);
        Log.i("service", "-------- onCreate --------");
        this.handler = SecondaryHandlerProvider.INSTANCE.getHandler();
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        Log.i("service", "-------- onDestroy --------");
        Handler postHandler = this.handler;
        if (postHandler != null) {
            postHandler.removeCallbacks(this.runnable);
        }

        NotificationManager manager = this.notificationManager;
        if (manager != null) {
            manager.cancel(0);
        }

        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("service", "-------- onStartCommand --------");
        // A repeated start replaces the pending check, so only one sync chain runs.
        if (this.handler != null) {
            this.handler.removeCallbacks(this.runnable);
        }
        scheduleMessageCheck(true);
        return super.onStartCommand(intent, flags, startId);
    }
}
