package com.melsano.haccp.repository;

import com.melsano.haccp.message.MessageData;
import com.melsano.haccp.message.MessageHeader;
import com.melsano.haccp.message.MessagePlan;
import com.melsano.haccp.message.PlanRef;
import com.melsano.haccp.model.AssignmentInfo;
import com.melsano.haccp.model.MessageInfo;
import com.melsano.haccp.model2.Batch;
import com.melsano.haccp.model2.Supplier;
import com.melsano.haccp.util.DateFormatter;

import io.realm.RealmList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * Pulls the monitoring journal from the server into the local message headers and shapes stored
 * headers for display.
 */
public final class SyncManager {
    private final DatabaseManager databaseManager;
    private final ServiceRepository apiManager;

    public SyncManager(DatabaseManager databaseManager, ServiceRepository apiManager) {
        this.databaseManager = databaseManager;
        this.apiManager = apiManager;
    }

    // Сохранение сообщений
    private void storeMessages(List<MessageHeader> messages) {
        databaseManager.replaceMessageData(messages);
    }

    // Получение сообщения об услугах
    public ArrayList<AssignmentInfo> getMessageList() {
        // Each header needs a level that names a stored service and a signature that parses as a
        // long. Any violation throws and aborts the whole list.
        ArrayList<AssignmentInfo> messageList = new ArrayList<>();
        List<MessageHeader> messages = databaseManager.getAllMessageData();
        for (int i = 0; i < messages.size(); i++) {
            String service = databaseManager.getServiceName(messages.get(i).getLevel());
            String createdAt = new DateFormatter().format(Long.parseLong(messages.get(i).getSignature()));
            int messageId = messages.get(i).getId();
            String problem = messages.get(i).getRegion();
            Integer planId = ((PlanRef) messages.get(i).getItems().get(0)).getValue();
            messageList.add(new AssignmentInfo(messageId, createdAt, service, problem, planId));
        }
        return messageList;
    }

    // Получение информации об уведомлении
    public MessageInfo getMessageDetails(int messageId, int planId) {
        // -1 means no message. It, a missing message or a missing plan all give null. A plan whose
        // getWidth() names no stored company object shows no object name. Title, signature and
        // body must each parse as a long.
        if (messageId != -1) {
            MessageHeader messages = databaseManager.getMessageData(messageId);
            Batch plan = databaseManager.getPlanById(planId);
            if (messages != null && plan != null) {
                Supplier companyObject = databaseManager.getCompanyObject(plan.getWidth());
                String object = companyObject == null ? "" : companyObject.getName();
                String createdAt = new DateFormatter().format(Long.parseLong(messages.getTitle()));
                String assignmentDate = new DateFormatter().format(Long.parseLong(messages.getSignature()));
                String room = new DateFormatter().format(Long.parseLong(messages.getBody()));
                String customer = messages.getExtra();
                String service = databaseManager.getServiceName(messages.getLevel());
                String plans = plan.getTitle();
                String problem = messages.getRegion();
                String description = messages.getNote();
                return new MessageInfo(object, createdAt, room, assignmentDate, customer, service, plans, problem, description);
            }
        }
        return null;
    }

    // Синхронизация сообщений
    public void syncMessages() {
        // Retrofit delivers callbacks on Android's main thread, so the Realm writes below run
        // there.
        apiManager.getMonitoringJournal().enqueue(new Callback<List<MessageData>>() {
            @Override
            public void onResponse(Call<List<MessageData>> call, Response<List<MessageData>> response) {
                // Only a successful response with a non-null body replaces local data. An empty
                // list clears all stored headers.
                if (response != null && response.isSuccessful()) {
                    final List<MessageHeader> messages = new ArrayList<>();
                    List<MessageData> messageDataList = response.body();
                    if (messageDataList != null) {
                        for (MessageData data : messageDataList) {
                            int id = data.getMessageId();
                            String title = data.getCreatedAt();
                            String createdAt = data.getDateDetected();
                            int level = data.getService();
                            String assignmentDate = data.getProblem();
                            List<MessagePlan> messagePlans = data.getPlans();
                            String note = data.getExactPlace();
                            String customer = data.getDetectedBy();
                            String region = data.getAssignmentDate();
                            RealmList<PlanRef> items = new RealmList<>();
                            // A message with a null plan list throws here and drops the whole
                            // batch before anything is stored.
                            for (MessagePlan messagePlan : messagePlans) {
                                items.add(new PlanRef(messagePlan.getPlanId()));
                            }
                            messages.add(new MessageHeader(id, title, createdAt, level, assignmentDate, items, note, customer, region));
                        }
                        storeMessages(messages);
                    }
                }
            }

            // Failures are ignored, and the stored headers stay as they were.
            @Override
            public void onFailure(Call<List<MessageData>> call, Throwable t) {

            }
        });
    }
}
