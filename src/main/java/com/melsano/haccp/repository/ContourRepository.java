/*
 * Reads plans, points, services and contours from the DatabaseManager to build per-object contour
 * summaries and to check whether a point has statistics recorded today. buildContourList walks the
 * services, their contours and the object's plans, keeping a contour when some plan has points in
 * it. It can also attach a count of points with level 0 or -1 from countIncompleteItems.
 * observeContours wraps that build in an Observable, and isAvailable compares a point's stored
 * timestamps with today's date.
 */
package com.melsano.haccp.repository;

import kotlin.collections.IntIterator;

import com.melsano.haccp.model.ContourInfo;
import com.melsano.haccp.model2.Batch;
import com.melsano.haccp.model2.Item;
import com.melsano.haccp.model2.Order;
import com.melsano.haccp.model2.Stock;
import com.melsano.haccp.model2.Timer;
import com.melsano.haccp.util.DateFormatter;

import rx.Subscriber;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public final class ContourRepository {

    private final DatabaseManager databaseManager;

    public ContourRepository(DatabaseManager databaseManager) {
        this.databaseManager = databaseManager;
    }

    // Counts the points of the object's plans in the contour whose level is 0 or -1
    private int countIncompleteItems(int objectId, int contourId) {
        int count = 0;
        // Gathers this contour's points for each plan of the object; a plan with none adds an
        // empty list.
        List<Batch> planList = databaseManager.getPlansByCompanyObject(objectId);
        Iterable<Integer> keys = (Iterable) kotlin.collections.CollectionsKt.getIndices((Collection) planList);
        // This is only an initial capacity: an index range is not a Collection, so the Kotlin
        // helper yields its default of 10.
        ArrayList<List<Stock>> points = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(keys, 10));
        Iterator<Integer> iterator = keys.iterator();

        while (iterator.hasNext()) {
            int item = ((IntIterator) iterator).nextInt();
            points.add(databaseManager.getPointsByPlanAndContour(((Batch) planList.get(item)).getId(), contourId));
        }

        for (List<Stock> list : points) {
            Iterable<Integer> keys2 = (Iterable) kotlin.collections.CollectionsKt.getIndices((Collection) list);
            Collection<Integer> destination2 = (Collection) (new ArrayList());

            for (int item : keys2) {
                boolean matches;
                // A point matches when its level equals 0 or -1, so levels 0, 3 and -1 in one list
                // add 2 to the count.
                if (!Objects.equals(list.get(item).getReorderLevel(), 0) && !Objects.equals(list.get(item).getReorderLevel(), -1)) {
                    matches = false;
                } else {
                    matches = true;
                }

                if (matches) {
                    destination2.add(item);
                }
            }

            // Each matched index adds one, so the total sums the matches across every plan's list.
            for (int ignored : (List<Integer>) destination2) {
                count++;
            }
        }

        return count;
    }

    /**
     * Entries follow service order, then contour order, and the first ContourInfo argument is the
     * service's position in the list, not its id. With withIncompleteCount set, each entry reruns
     * countIncompleteItems, which queries the points of every plan again.
     */
    private ArrayList<ContourInfo> buildContourList(int objectId, boolean withIncompleteCount) {
        ArrayList<ContourInfo> resultList = new ArrayList<>();

        List<Order> serviceList = databaseManager.getServices();
        List<Batch> planList = databaseManager.getPlansByCompanyObject(objectId);

        for (int i = 0, serviceCount = serviceList.size(); i < serviceCount; i++) {
            int serviceId = serviceList.get(i).getOrder();

            List<Item> contourList = databaseManager.getContoursByService(serviceId);

            for (int contour = 0, contourCount = contourList.size(); contour < contourCount; contour++) {
                for (int plan = 0, planCount = planList.size(); plan < planCount; plan++) {
                    int planId = planList.get(plan).getId();
                    int code = contourList.get(contour).getCode();

                    // The first plan with points in this contour adds the entry
                    if (!databaseManager.getPointsByPlanAndContour(planId, code).isEmpty()) {

                        if (withIncompleteCount) {
                            int count = countIncompleteItems(objectId, contourList.get(contour).getCode());
                            String orderName = serviceList.get(i).getName();
                            int contourId = contourList.get(contour).getCode();
                            String title = contourList.get(contour).getTitle();

                            resultList.add(new ContourInfo(i, orderName, contourId, title, objectId, count));
                        } else {
                            String orderName = serviceList.get(i).getName();
                            int contourId = contourList.get(contour).getCode();
                            String title = contourList.get(contour).getTitle();
                            // 32 marks the count argument as left at its default
                            resultList.add(new ContourInfo(i, orderName, contourId, title, objectId, 0, 32, null));
                        }
                        // Stops checking further plans, so a contour is added at most once per
                        // service.
                        break;
                    }
                }
            }
        }

        return resultList;
    }

    /**
     * No scheduler is set here, so the list is built on whatever thread subscribes, and it is
     * built again for each subscription.
     */
    public final rx.Observable<ArrayList<ContourInfo>> observeContours(final int objectId, final boolean withIncompleteCount) {
        // Emits the contour list once and completes
        rx.Observable observable = rx.Observable.create(new rx.Observable.OnSubscribe() {
            @Override
            public void call(Object subscriber) {
                ((Subscriber) subscriber).onNext(buildContourList(objectId, withIncompleteCount));
                ((Subscriber) subscriber).onCompleted();
            }
        });
        return observable;
    }

    /**
     * Returns false as soon as one stored timestamp of the point formats to today's date string.
     * Returns true when none do or when the point has no statistics.
     */
    public final boolean isAvailable(int pointId) {
        String todayStr = (new DateFormatter()).getCurrentDate();

        for (Timer point : databaseManager.getPointStatistics(pointId)) {
            String pointDate = (new DateFormatter()).format(point.getTimestamp());
            if (Objects.equals(todayStr, pointDate)) {
                return false;
            }
        }

        return true;
    }
}
