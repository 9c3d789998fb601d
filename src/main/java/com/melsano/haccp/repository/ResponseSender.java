/*
 * Delivers queued replies for the monitoring journal and keeps the local notification store in
 * step with the result. sendResponse checks connectivity first. Offline replies are stored at
 * once; online ones go through ServiceRepository, where success deletes the stored notification
 * and failure stores it again. sendAll resubmits every stored notification through the same path.
 */
package com.melsano.haccp.repository;

import android.content.Context;
import android.widget.Toast;

import okhttp3.ResponseBody;

import com.google.gson.Gson;
import com.melsano.haccp.R;
import com.melsano.haccp.model.MessageResponse;
import com.melsano.haccp.message.ServiceOption;
import com.melsano.haccp.util.NetworkChecker;

import retrofit2.Response;

import rx.functions.Action1;

public final class ResponseSender {
    private final Context context;
    private final ServiceRepository apiManager;
    private final DatabaseManager databaseManager;

    public ResponseSender(final Context context, final ServiceRepository apiManager, final DatabaseManager databaseManager) {
        this.context = context;
        this.apiManager = apiManager;
        this.databaseManager = databaseManager;
    }

    /**
     * Clears both the stored notification and the message data under the same key once the server
     * accepts the reply.
     */
    private void markResponseSent(int id) {
        databaseManager.deleteNotification(id);
        removeResponse(id);
    }

    private void removeResponse(int id) {
        databaseManager.deleteMessageData(id);
    }

    /**
     * Stores the reply as a notification for a later retry and drops its message data, so after a
     * failure the reply exists only in the notification store.
     */
    private void saveResponse(ServiceOption responseMessage) {
        databaseManager.saveNotification(responseMessage);
        removeResponse(responseMessage.getKey());
    }

    private void showToast(final String messageText) {
        Toast.makeText(context, messageText, Toast.LENGTH_SHORT).show();
    }

    public void sendAll() {
        for (ServiceOption serviceOption : databaseManager.getNotifications()) {
            sendResponse(serviceOption);
        }
    }

    public void sendResponse(final ServiceOption responseMessage) {
        // Without a network no request is attempted, and the reply is stored silently, with no
        // toast.
        if (new NetworkChecker().isNetworkAvailable(context)) {
            apiManager.updateMonitoringJournal(
                    responseMessage.getKey(),
                    responseMessage.getLabel(),
                    responseMessage.getDescription())
                    .subscribe(new Action1<Response<ResponseBody>>() {
                        @Override
                        public void call(Response<ResponseBody> response) {
                            if (response.isSuccessful()) {
                                markResponseSent(responseMessage.getKey());
                                return;
                            }
                            ResponseBody body = response.errorBody();
                            // The server's error text is shown but not saved with the reply. A
                            // failure without an error body leaves both stores untouched.
                            if (body != null) {
                                MessageResponse message = new Gson().fromJson(body.charStream(), MessageResponse.class);
                                saveResponse(responseMessage);
                                showToast(message.getMessage());
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            String errorText = getContext().getString(R.string.error_internet_connect);
                            saveResponse(responseMessage);
                            showToast(errorText);
                        }
                    });
        } else {
            saveResponse(responseMessage);
        }
    }

    public Context getContext() {
        return context;
    }
}
