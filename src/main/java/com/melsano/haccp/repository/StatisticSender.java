/*
 * Uploads point statistics and mirrors each result into the local database. sendStatistic chooses
 * between two ServiceRepository calls by the statistic's owner id: the configured statistic status
 * sends the full record, and any other id only updates the point's status. On success the pending
 * local statistic is replaced by a saved point statistic and the point is marked 1. On failure the
 * statistic is stored again with a comment and the point is marked -1. sendAll retries every
 * pending local statistic without toasts.
 */
package com.melsano.haccp.repository;

import android.content.Context;
import android.widget.Toast;

import okhttp3.ResponseBody;

import com.google.gson.Gson;
import com.melsano.haccp.R;
import com.melsano.haccp.model.MessageResponse;
import com.melsano.haccp.model2.Timer;
import com.melsano.haccp.message.LinkedPlan;
import com.melsano.haccp.message.MessageSummary;
import com.melsano.haccp.util.AppConstants;

import retrofit2.Response;

import rx.functions.Action1;
import rx.Subscription;

import java.util.ArrayList;

public final class StatisticSender {
    private final Context context;
    private DatabaseManager databaseManager;
    private final ServiceRepository apiManager;
    /**
     * Overwritten by each sendStatistic call, so it refers only to the latest request.
     */
    private Subscription subscription;

    public StatisticSender(final Context context, final DatabaseManager databaseManager, final ServiceRepository apiManager) {
        this.context = context;
        this.databaseManager = databaseManager;
        this.apiManager = apiManager;
    }

    private void setPointStatus(int pointId, int statusId) {
        databaseManager.updatePointValue(pointId, statusId);
    }

    /**
     * Runs after a successful upload. It removes the pending entry for this point, sets the
     * point's status to 1 and keeps the sent values as a Timer record. The Timer receives the
     * statistic's owner id as its status, while the point itself always gets 1.
     */
    private void saveStatistic(int pointId, long date, int value, int statusId) {
        databaseManager.deleteLocalStatistic(pointId);
        setPointStatus(pointId, 1);
        databaseManager.savePointStatistic(new Timer(pointId, date, value, statusId));
    }

    /**
     * Copies every field of the statistic and adds the comment, so the failure reason stays with
     * the pending entry until the next sendAll.
     */
    private void saveWithComment(MessageSummary localStatistic, String comment) {
        MessageSummary messageSummary = new MessageSummary(
                localStatistic.getOwnerId(),
                localStatistic.getRank(),
                localStatistic.getTotal(),
                localStatistic.getTimestamp(),
                localStatistic.getName(),
                localStatistic.getSummary(),
                localStatistic.getGroups(),
                localStatistic.getMembers(),
                comment
        );
        databaseManager.saveLocalStatistic(messageSummary);
    }

    private void showToast(final String messageText) {
        Toast.makeText(context, messageText, Toast.LENGTH_LONG).show();
    }

    public void sendAll() {
        for (MessageSummary messageSummary : databaseManager.getLocalStatistics()) {
            // Passing false suppresses toasts, so a failed retry leaves only the stored comment
            // and the -1 point status as traces.
            sendStatistic(messageSummary, false);
        }
    }

    public void sendStatistic(final MessageSummary localStatistic, final boolean showMessage) {
        ArrayList<Integer> gList = new ArrayList<>();
        // A null group or member list becomes an empty list, so statistics queued with neither, as
        // PlanPointLoader queues them, can still be sent.
        if (localStatistic.getGroups() != null) {
            for (LinkedPlan gr : localStatistic.getGroups()){
                gList.add(gr.getValue());
            }
        }

        ArrayList<Integer> mList = new ArrayList<>();
        if (localStatistic.getMembers() != null) {
            for (LinkedPlan mem : localStatistic.getMembers()){
                mList.add(mem.getValue());
            }
        }

        // With this status the full statistic is sent, otherwise only the point status is updated
        if (Integer.valueOf(AppConstants.Codes.getStatisticStatusId()).equals(localStatistic.getOwnerId())) {
            // The rank carries the point id and the total carries the value, matching how
            // saveStatistic uses them. For example, point 12 with value 5 is sent as rank 12 and
            // total 5.
            subscription = apiManager.sendPointStatistics(
                    localStatistic.getRank(),
                    localStatistic.getTimestamp(),
                    localStatistic.getTotal(),
                    localStatistic.getName(),
                    gList,
                    mList,
                    localStatistic.getSummary())
                    .subscribe(new Action1<Response<ResponseBody>>() {
                        @Override
                        public void call(Response<ResponseBody> response) {
                            if (response.isSuccessful()) {
                                saveStatistic(localStatistic.getRank(), localStatistic.getTimestamp(), localStatistic.getTotal(), localStatistic.getOwnerId());
                                return;
                            }
                            // A failed response without an error body changes nothing: the pending
                            // statistic and the point status stay as they were.
                            ResponseBody body = response.errorBody();
                            if (body != null) {
                                MessageResponse message = new Gson().fromJson(body.charStream(), MessageResponse.class);
                                saveWithComment(localStatistic, message.getMessage());
                                // Marking the point -1 records the failed attempt on the point
                                // itself, alongside the comment saved with the statistic.
                                setPointStatus(localStatistic.getRank(), -1);
                                if (showMessage) {
                                    showToast((context.getString(R.string.data_was_not_sent) + ": " + message.getMessage()));
                                }
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // Any thrown error, whatever its cause, is reported with the
                            // connection-error text.
                            String errorText = context.getString(R.string.error_internet_connect);
                            saveWithComment(localStatistic, errorText);
                            setPointStatus(localStatistic.getRank(), -1);
                            if (showMessage) {
                                showToast((context.getString(R.string.data_was_not_sent) + ": " + errorText));
                            }
                        }
                    });
        } else {
            // Only the point id and owner id are sent here. The value, name, summary, groups and
            // members stay local, although saveStatistic still records the value and time on
            // success.
            subscription = apiManager.updatePointStatus(localStatistic.getRank(), localStatistic.getOwnerId())
                    .subscribe(new Action1<Response<ResponseBody>>() {
                        @Override
                        public void call(Response<ResponseBody> response) {
                            if (response.isSuccessful()) {
                                saveStatistic(localStatistic.getRank(), localStatistic.getTimestamp(), localStatistic.getTotal(), localStatistic.getOwnerId());
                                return;
                            }
                            ResponseBody body = response.errorBody();
                            if (body != null) {
                                MessageResponse message = new Gson().fromJson(body.charStream(), MessageResponse.class);
                                saveWithComment(localStatistic, message.getMessage());
                                setPointStatus(localStatistic.getRank(), -1);
                                if (showMessage) {
                                    showToast((context.getString(R.string.data_was_not_sent) + ": " + message.getMessage()));
                                }
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            String errorText = context.getString(R.string.error_internet_connect);
                            saveWithComment(localStatistic, errorText);
                            setPointStatus(localStatistic.getRank(), -1);
                            if (showMessage) {
                                showToast((context.getString(R.string.data_was_not_sent) + ": " + errorText));
                            }
                        }
                    });
        }
    }
}
