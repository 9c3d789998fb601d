/*
 * Builds point lists for an object's inspection plans and queues default statistics for plans the
 * caller selects. Both list methods load the object's plans from DatabaseManager, sort them by
 * their natural order and fetch each plan's points for one contour. Each PointInfo is tagged with
 * its plan's position in that sorted list. queueSelectedPoints takes plan positions from the
 * caller and hands one MessageSummary per point to StatisticSender, which performs the upload and
 * records the outcome.
 */
package com.melsano.haccp.repository;

import com.melsano.haccp.model.PointInfo;
import com.melsano.haccp.model2.Batch;
import com.melsano.haccp.model2.Stock;
import com.melsano.haccp.message.MessageSummary;
import com.melsano.haccp.util.DateFormatter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PlanPointLoader {
    private final DatabaseManager databaseManager;
    private final StatisticSender sendDataManager;

    public PlanPointLoader(final DatabaseManager databaseManager, final StatisticSender sendDataManager) {
        this.databaseManager = databaseManager;
        this.sendDataManager = sendDataManager;
    }

    /*
    Returns all points of the object's plans with their status (1, -1 or 0)
     */
    public final List<PointInfo> getPlanPoints(final int objectId, final int contourId) {
        boolean isSent;
        final ArrayList<PointInfo> arrayList = new ArrayList<>();
        // Copying into a new ArrayList lets the sort below reorder the plans without reordering
        // the collection DatabaseManager returned.
        final ArrayList<Batch> list = new ArrayList<>((java.util.Collection<? extends Batch>)this.databaseManager.getPlansByCompanyObject(objectId));
        // The sort relies on Batch's natural ordering, and the loop index i becomes the plan
        // number in each PointInfo, so plan numbers follow this order rather than database order.
        Collections.sort((List) list);
        final int size = list.size();
        for (int i = 0; i < size; ++i) {
            final DatabaseManager databaseManager = this.databaseManager;
            final Integer id = list.get(i).getId();
            final List<Stock> pointList = databaseManager.getPointsByPlanAndContour(id, contourId);
            for (int size2 = pointList.size(), j = 0; j < size2; ++j) {
                int status = 0;
                // Integer.valueOf(1).equals treats a null reorder level as not sent instead of
                // throwing. For example, a level of 1 gives status 1, -1 gives -1, and null or 2
                // give 0.
                if (Integer.valueOf(1).equals(pointList.get(j).getReorderLevel())) {
                    isSent = true;
                }
                else {
                    isSent = false;
                }
                if (isSent) {
                    status = 1;
                }
                else if (Integer.valueOf(-1).equals(pointList.get(j).getReorderLevel())) {
                    status = -1;
                }
                final String name = list.get(i).getTitle();
                final Integer id2 = pointList.get(j).getOrderIndex();
                // The order index is unboxed here, so it must not be null for any point.
                final int intValue = id2;
                final String name2 = pointList.get(j).getName();
                arrayList.add(new PointInfo(i, name, intValue, name2, status));
            }
        }
        final List<PointInfo> points = arrayList;
        return points;
    }

    /*
    Sends a statistic with status 1 and value 0 for every point of the selected plans
     */
    public final void queueSelectedPoints(ArrayList<Batch> planOfInspectList, ArrayList<Integer> selectItemsIndexList, int contourId) {
        // Each entry of selectItemsIndexList is a position in planOfInspectList, not a plan id.
        // For example, the indexes [0, 2] queue the points of the first and third plans.
        for (int i = 0, size = selectItemsIndexList.size(); i < size; i++) {
            // Получение id точек принадлежащих плану
            DatabaseManager databaseManager = this.databaseManager;
            Integer planIdObj = planOfInspectList.get(selectItemsIndexList.get(i)).getId();
            List<Stock> pointList = databaseManager.getPointsByPlanAndContour(planIdObj, contourId);
            for (int j = 0, size2 = pointList.size(); j < size2; j++) {
                long date = new DateFormatter().currentTime();
                Integer statusId = 1;
                Integer pointId = pointList.get(j).getOrderIndex();
                Integer integer = 0; // value
                // In the parameter order StatisticSender reads, this sets the owner id to status
                // 1, the rank to the point id and the total to 0, with an empty name and summary
                // and no groups or members.
                MessageSummary localStatistic = new MessageSummary(statusId, pointId, integer, date, "", "", null, null);
                // Passing false keeps StatisticSender from showing a toast when a point fails.
                this.sendDataManager.sendStatistic(localStatistic, false);
            }
        }
    }

    /*
    * Returns the points that were not sent and their representation as a PointInfo
     */
    public final List<PointInfo> getUnsentPoints(final int objectId, final int contourId) {
        boolean isSent;
        final ArrayList<PointInfo> arrayList = new ArrayList<>();
        final ArrayList<Batch> list = new ArrayList<>((java.util.Collection<? extends Batch>)this.databaseManager.getPlansByCompanyObject(objectId));
        Collections.sort((List) list);
        final int size = list.size();
        for (int i = 0; i < size; ++i) {
            final DatabaseManager databaseManager = this.databaseManager;
            final Integer id = list.get(i).getId();
            final List<Stock> pointList = databaseManager.getPointsByPlanAndContour(id, contourId);
            for (int size2 = pointList.size(), j = 0; j < size2; ++j) {
                if (Integer.valueOf(1).equals(pointList.get(j).getReorderLevel())) {
                    isSent = true;
                }
                else {
                    isSent = false;
                }
                // Only a reorder level of exactly 1 is excluded, so points with -1 or null are
                // kept. Every kept point is reported with status 0, not its stored level.
                if (!isSent) {
                    final String name = list.get(i).getTitle();
                    final Integer id2 = pointList.get(j).getOrderIndex();
                    final int intValue = id2;
                    final String name2 = pointList.get(j).getName();
                    arrayList.add(new PointInfo(i, name, intValue, name2, 0));
                }
            }
        }
        final List<PointInfo> points = arrayList;
        return points;
    }
}
