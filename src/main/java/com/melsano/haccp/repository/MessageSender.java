package com.melsano.haccp.repository;

import android.content.Context;
import android.widget.Toast;

import c.ad;

import com.google.a.e_2;
import com.melsano.haccp.R;
import com.melsano.haccp.model.MessageResponse;
import com.melsano.haccp.message.LinkedPlan;
import com.melsano.haccp.message.MessageRecord;

import e.m;

import f.c.b_2;
import f.k;

import java.util.ArrayList;

public final class MessageSender {
    private final Context context;
    private final ServiceRepository apiManager;
    private final DatabaseManager databaseManager;
    private k subscription;

    public MessageSender(final Context context, final ServiceRepository apiManager, final DatabaseManager databaseManager) {
        this.context = context;
        this.apiManager = apiManager;
        this.databaseManager = databaseManager;
    }

    private void removeMessage(long messageId) {
        databaseManager.deleteMessage(messageId);
    }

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
        for (MessageRecord messageRecord : databaseManager.getMessages()) {
            sendMessage(messageRecord);
        }
    }

    public void sendMessage(final MessageRecord localMessage) {
        ArrayList<Integer> items = new ArrayList<>();
        for (LinkedPlan item : localMessage.getItems()){
            items.add(item.getValue());
        }

        subscription = apiManager.sendServiceJournal(
                localMessage.getTitle(),
                localMessage.getBody(),
                localMessage.getLevel(),
                items,
                localMessage.getNote()).a(new b_2<m<ad>>() {
            @Override
            public void a(m<ad> response) {
                if (response.c()) {
                    removeMessage(localMessage.getId());
                    return;
                }
                ad body = response.e();
                if (body != null) {
                    MessageResponse message = new e_2().a(body.charStream(), MessageResponse.class);
                    saveWithComment(localMessage, message.getMessage());
                    showToast(message.getMessage());
                }
            }
        }, new b_2<Throwable>() {
            @Override
            public void a(Throwable throwable) {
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
