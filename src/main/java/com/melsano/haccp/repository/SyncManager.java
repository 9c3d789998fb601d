/*
 * Pulls the monitoring journal from ServiceRepository with an asynchronous Retrofit call, turns
 * each MessageData into a MessageHeader holding a list of PlanRef ids, and replaces every stored
 * header with that set. getMessageList and getMessageDetails read the stored headers back through
 * DatabaseManager and join them with service names, plans and company objects to build display
 * models. Date fields are kept as numeric strings and parsed with Long.parseLong before
 * DateFormatter formats them. The sync call only writes; readers see its results once the callback
 * has stored them.
 */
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

public final class SyncManager {
    private final DatabaseManager databaseManager;
    private final ServiceRepository apiManager;

    public SyncManager(DatabaseManager databaseManager, ServiceRepository apiManager) {
        this.databaseManager = databaseManager;
        this.apiManager = apiManager;
    }

    // Сохранение сообщений
    private void storeMessages(List<MessageHeader> messages) {
        // Full replacement, not a merge: headers missing from the list are removed.
        databaseManager.replaceMessageData(messages);
    }

    // Получение сообщения об услугах
    public ArrayList<AssignmentInfo> getMessageList() {
        // Each stored header must have at least one plan, a service name that exists, and a
        // signature that parses as a long; otherwise this throws instead of skipping the header.
        ArrayList<AssignmentInfo> messageList = new ArrayList<>();
        List<MessageHeader> messages = databaseManager.getAllMessageData();
        for (int i = 0; i < messages.size(); i++) {
            String service = databaseManager.getServiceName(messages.get(i).getLevel());
            String assignmentDate = new DateFormatter().format(Long.parseLong(messages.get(i).getSignature()));
            int messageId = messages.get(i).getId();
            String problem = messages.get(i).getRegion();
            // Only the first plan of each message is shown in the list.
            Integer planId = ((PlanRef) messages.get(i).getItems().get(0)).getValue();
            messageList.add(new AssignmentInfo(messageId, assignmentDate, service, problem, planId));
        }
        return messageList;
    }

    // Получение информации об уведомлении
    public MessageInfo getMessageDetails(int messageId, int planId) {
        // -1 means no message. It, a missing message or a missing plan all give null. A plan whose
        // getWidth() names no stored company object shows no object name. Title, signature and
        // body must each parse as a long.
        if (messageId != -1) {
            MessageHeader message = databaseManager.getMessageData(messageId);
            Batch plan = databaseManager.getPlanById(planId);
            if (message != null && plan != null) {
                Supplier companyObject = databaseManager.getCompanyObject(plan.getWidth());
                String companyObjectName = companyObject == null ? "" : companyObject.getName();
                String createdAt = new DateFormatter().format(Long.parseLong(message.getTitle()));
                String assignmentDate = new DateFormatter().format(Long.parseLong(message.getSignature()));
                String dateDetected = new DateFormatter().format(Long.parseLong(message.getBody()));
                String detectedBy = message.getExtra();
                String service = databaseManager.getServiceName(message.getLevel());
                String planTitle = plan.getTitle();
                String problem = message.getRegion();
                String place = message.getNote();
                return new MessageInfo(companyObjectName, createdAt, dateDetected, assignmentDate, detectedBy, service, planTitle, problem, place);
            }
        }
        return null;
    }

    // Синхронизация сообщений
    public void syncMessages() {
        // enqueue returns at once; the callback below runs when the response or failure arrives.
        apiManager.getMonitoringJournal().enqueue(new Callback<List<MessageData>>() {
            @Override
            public void onResponse(Call<List<MessageData>> call, Response<List<MessageData>> response) {
                // An unsuccessful response or a null body leaves the stored messages untouched.
                if (response != null && response.isSuccessful()) {
                    final List<MessageHeader> messages = new ArrayList<>();
                    List<MessageData> messageDataList = response.body();
                    if (messageDataList != null) {
                        for (MessageData data : messageDataList) {
                            int id = data.getMessageId();
                            String createdAt = data.getCreatedAt();
                            String dateDetected = data.getDateDetected();
                            int service = data.getService();
                            String problem = data.getProblem();
                            List<MessagePlan> messagePlans = data.getPlans();
                            String place = data.getExactPlace();
                            String detectedBy = data.getDetectedBy();
                            String assignmentDate = data.getAssignmentDate();
                            RealmList<PlanRef> items = new RealmList<>();
                            // Each MessageData must carry a non-null plan list; the ids are kept
                            // in the order received.
                            for (MessagePlan messagePlan : messagePlans) {
                                items.add(new PlanRef(messagePlan.getPlanId()));
                            }
                            messages.add(new MessageHeader(id, createdAt, dateDetected, service, problem, items, place, detectedBy, assignmentDate));
                        }
                        // An empty body list still reaches here and deletes every stored header.
                        storeMessages(messages);
                    }
                }
            }

            // A failed request is ignored and the stored messages stay as they were.
            @Override
            public void onFailure(Call<List<MessageData>> call, Throwable t) {

            }
        });
    }
}
