/*
 * Uploads locally stored service-journal messages and brings the local store in line with each
 * outcome. sendAll walks every stored message and passes each to sendMessage, which posts it
 * through ServiceRepository and reacts in the subscription callbacks. A successful response
 * deletes the local copy. A failed response or a thrown error saves the message again with a
 * comment and shows a short toast, so the message remains stored for the next sendAll.
 */
package com.melsano.haccp.repository;

import android.content.Context;
import android.widget.Toast;

import okhttp3.ResponseBody;

import com.google.gson.Gson;
import com.melsano.haccp.R;
import com.melsano.haccp.model.MessageResponse;
import com.melsano.haccp.message.LinkedPlan;
import com.melsano.haccp.message.MessageRecord;

import retrofit2.Response;

import rx.functions.Action1;
import rx.Subscription;

import java.util.ArrayList;

public final class MessageSender {
    private final Context context;
    private final ServiceRepository apiManager;
    private final DatabaseManager databaseManager;
    /**
     * Holds only the subscription from the latest sendMessage call; each call overwrites it, so
     * earlier requests are not tracked here.
     */
    private Subscription subscription;

    public MessageSender(final Context context, final ServiceRepository apiManager, final DatabaseManager databaseManager) {
        this.context = context;
        this.apiManager = apiManager;
        this.databaseManager = databaseManager;
    }

    private void removeMessage(long messageId) {
        databaseManager.deleteMessage(messageId);
    }

    /**
     * Rebuilds the record with every field copied, the id included, and only the comment replaced,
     * then saves it through DatabaseManager.
     */
    private void saveWithComment(MessageRecord localMessage, String comment) {
        MessageRecord messageRecord = new MessageRecord(
                localMessage.getId(),
                localMessage.getTitle(),
                localMessage.getBody(),
                localMessage.getLevel(),
                localMessage.getItems(),
                localMessage.getRegion(),
                localMessage.getNote(), // image
                comment
        );
        databaseManager.saveMessage(messageRecord);
    }

    private void showToast(final String messageText) {
        Toast.makeText(context, messageText, Toast.LENGTH_SHORT).show();
    }

    public void sendAll() {
        // Each message starts its own request with toasts enabled, so several failing messages
        // produce several toasts.
        for (MessageRecord messageRecord : databaseManager.getMessages()) {
            sendMessage(messageRecord);
        }
    }

    public void sendMessage(final MessageRecord localMessage) {
        // The request takes plain integers, so each linked plan is reduced to its value; an empty
        // item list sends an empty list.
        ArrayList<Integer> items = new ArrayList<>();
        for (LinkedPlan item : localMessage.getItems()){
            items.add(item.getValue());
        }

        subscription = apiManager.sendServiceJournal(
                localMessage.getTitle(),
                localMessage.getBody(),
                localMessage.getLevel(),
                items,
                localMessage.getNote()).subscribe(new Action1<Response<ResponseBody>>() {
            @Override
            public void call(Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    removeMessage(localMessage.getId());
                    return;
                }
                // A failed response with no error body leaves the stored message as it was and
                // shows nothing.
                ResponseBody body = response.errorBody();
                if (body != null) {
                    MessageResponse message = new Gson().fromJson(body.charStream(), MessageResponse.class);
                    saveWithComment(localMessage, message.getMessage());
                    showToast(message.getMessage());
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Any thrown error, whatever its cause, is recorded and shown with the
                // connection-error string.
                String errorText = getContext().getString(R.string.error_internet_connect);
                saveWithComment(localMessage, errorText);
                showToast(errorText);
            }
        });
    }

    public Context getContext() {
        return context;
    }
}
