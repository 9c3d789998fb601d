/*
 * Wraps a Realm database for the app: each public method gets the calling thread's Realm through
 * openRealm, runs one query, save or delete between beginTransaction and commitTransaction, and
 * returns the result. Queries pick rows by equality on one or two fields. Some methods return live
 * RealmResults or managed objects that stay tied to that thread's Realm; others copy the rows into
 * an ArrayList whose elements are still managed objects. Writes upsert by primary key, insert,
 * build a row from JSON, or delete by field value, by type, or across a fixed list of types in
 * clearDatabase. A few readers chain lookups, such as link rows to contours, through the same
 * per-thread Realm.
 */
package com.melsano.haccp.repository;

import android.content.Context;

import com.melsano.haccp.message.LinkedPlan;
import com.melsano.haccp.message.LookupItem;
import com.melsano.haccp.message.MessageHeader;
import com.melsano.haccp.message.MessageRecord;
import com.melsano.haccp.message.MessageSummary;
import com.melsano.haccp.message.PlanRef;
import com.melsano.haccp.message.ProblemDetails;
import com.melsano.haccp.message.ProblemRecord;
import com.melsano.haccp.message.ServiceOption;
import com.melsano.haccp.model2.Batch;
import com.melsano.haccp.model2.Category;
import com.melsano.haccp.model2.Counter;
import com.melsano.haccp.model2.Device;
import com.melsano.haccp.model2.Equipment;
import com.melsano.haccp.model2.Flags;
import com.melsano.haccp.model2.Item;
import com.melsano.haccp.model2.Measure;
import com.melsano.haccp.model2.Order;
import com.melsano.haccp.model2.Product;
import com.melsano.haccp.model2.Review;
import com.melsano.haccp.model2.Sensor;
import com.melsano.haccp.model2.Status;
import com.melsano.haccp.model2.Stock;
import com.melsano.haccp.model2.Store;
import com.melsano.haccp.model2.Supplier;
import com.melsano.haccp.model2.Tag;
import com.melsano.haccp.model2.Timer;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

/**
 * Класс управления БД
 */
public final class DatabaseManager {
    /**
     * Read only by openRealm, and only on the first call from a given thread, to build the Realm
     * configuration.
     */
    private final Context context;
    /**
     * Static, so every DatabaseManager on a thread shares one Realm, and each thread gets its own;
     * Realm instances cannot cross threads.
     */
    private static final ThreadLocal<Realm> realms = new ThreadLocal<>();

    public DatabaseManager(Context mContext) {
        this.context = mContext;
    }


    /**
     * The first call on a thread builds the configuration, makes it the default and opens that
     * thread's Realm. Later calls on the thread, from any DatabaseManager, return the same
     * instance, so the methods below, which call this separately for begin, query and commit,
     * hold one reference per thread instead of opening a new one each time. Each method must run
     * from begin to commit on one thread.
     */
    private Realm openRealm() {
        if (realms.get() == null) {
            // With deleteRealmIfMigrationNeeded, a stored file whose schema no longer matches the
            // model classes is deleted and recreated empty, so a schema change wipes all local
            // data instead of failing to open.
            RealmConfiguration realmConfig = new RealmConfiguration.Builder(context)
                    .deleteRealmIfMigrationNeeded()
                    .build();
            // The default configuration is process-wide; each thread's first call sets it again to
            // an equivalent configuration before taking its instance.
            Realm.setDefaultConfiguration(realmConfig);
            realms.set(Realm.getDefaultInstance());
        }
        return realms.get();
    }


    /**
     * ****************************************************************************************************************
     * ИСТОРИЯ УВЕДОМЛЕНИЙ Messages
     * ****************************************************************************************************************
     */


    public Integer countMessages() {
        openRealm().beginTransaction();
        // Counts by loading the full result set for the type and taking its size.
        Integer messageCount = openRealm().where(MessageRecord.class).findAll().size();
        openRealm().commitTransaction();
        return messageCount;
    }

    public List<MessageRecord> getMessages() {
        openRealm().beginTransaction();
        // The returned RealmResults is live and bound to this thread's Realm: it updates as rows
        // change and must only be read on the calling thread. The raw type is passed off as
        // List<MessageRecord> without a check.
        RealmResults messages = openRealm().where(MessageRecord.class).findAll();
        openRealm().commitTransaction();
        return messages;
    }

    /**
     * Removes every MessageHeader row, not MessageRecord; replaceMessageData calls it before
     * writing the new set.
     */
    private void clearMessageData() {
        openRealm().beginTransaction();
        openRealm().delete(MessageHeader.class);
        openRealm().commitTransaction();
    }

    public void deleteMessage(long id) {
        openRealm().beginTransaction();
        // A missing id makes this a no-op; the transaction is still committed.
        MessageRecord message = openRealm().where(MessageRecord.class).equalTo("id", id).findFirst();
        if (message != null) message.deleteFromRealm();
        openRealm().commitTransaction();
    }

    // Сохранение сообщения
    public void saveMessage(MessageRecord message) {
        openRealm().beginTransaction();
        // copyToRealmOrUpdate needs a primary key on the type and replaces the stored row with the
        // same key, so saving twice updates rather than duplicates.
        openRealm().copyToRealmOrUpdate(message);
        openRealm().commitTransaction();
    }


    /**
     * ****************************************************************************************************************
     * ЛОКАЛЬНАЯ СТАТИСТИКА Statistics
     * ****************************************************************************************************************
     */


    public Integer countLocalStatistics() {
        openRealm().beginTransaction();
        Integer localStatisticsCount = openRealm().where(MessageSummary.class).findAll().size();
        openRealm().commitTransaction();
        return localStatisticsCount;
    }

    public List<MessageSummary> getLocalStatistics() {
        openRealm().beginTransaction();
        RealmResults localStatistics = openRealm().where(MessageSummary.class).findAll();
        openRealm().commitTransaction();
        return localStatistics;
    }


    /**
     * Matches on the "rank" field. When no row has that value, deleteFromRealm throws
     * NullPointerException; the catch still commits so the transaction opened above is closed and
     * the next begin on this thread can succeed.
     */
    public void deleteLocalStatistic(int id) {
        try {
            openRealm().beginTransaction();
            MessageSummary statistic = openRealm().where(MessageSummary.class).equalTo("rank", id).findFirst();
            statistic.deleteFromRealm();
            openRealm().commitTransaction();
        } catch (Exception e) {
            openRealm().commitTransaction();
        }
    }

    public void deleteLocalStatistics() {
        try {
            openRealm().beginTransaction();
            openRealm().delete(MessageSummary.class);
            openRealm().commitTransaction();
        } catch (Exception e) {
            // Committing in the catch ends the open write transaction whatever went wrong inside
            // it.
            openRealm().commitTransaction();
        }
    }


    // Сохранение локальной статистики
    public void saveLocalStatistic(MessageSummary localStatistic) {
        openRealm().beginTransaction();
        openRealm().copyToRealmOrUpdate(localStatistic);
        openRealm().commitTransaction();
    }

    /**
     * ****************************************************************************************************************
     * УВЕДОМЛЕНИЯ Notifications
     * ****************************************************************************************************************
     */


    public void saveNotification(ServiceOption message) {
        openRealm().beginTransaction();
        // Same upsert-by-primary-key rule as saveMessage.
        openRealm().copyToRealmOrUpdate(message);
        openRealm().commitTransaction();
    }

    public List<ServiceOption> getNotifications() {
        openRealm().beginTransaction();
        RealmResults notifications = openRealm().where(ServiceOption.class).findAll();
        openRealm().commitTransaction();
        return notifications;
    }

    public void deleteNotification(Integer id) {
        openRealm().beginTransaction();
        // Matches the "key" field against the given id; no row means nothing is deleted.
        ServiceOption message = openRealm().where(ServiceOption.class).equalTo("key", id).findFirst();
        if (message != null) message.deleteFromRealm();
        openRealm().commitTransaction();
    }

    /**
     * ****************************************************************************************************************
     * ЖУРНАЛ Journal
     * ****************************************************************************************************************
     */


    public void savePointStatistic(Timer pointStatistic) {
        openRealm().beginTransaction();
        // copyToRealm inserts without looking for an existing row, unlike the OrUpdate calls used
        // by the other save methods.
        openRealm().copyToRealm(pointStatistic);
        openRealm().commitTransaction();
    }

    /**
     * Finds the point by "orderIndex". A missing point throws NullPointerException at setValue,
     * which the catch absorbs; nothing is changed but the transaction is committed.
     */
    public void updatePointValue(int id, int value) {
        try {
            openRealm().beginTransaction();
            Stock point = openRealm().where(Stock.class).equalTo("orderIndex", id).findFirst();
            point.setValue(value);
            openRealm().commitTransaction();
        } catch (Exception e) {
            openRealm().commitTransaction();
        }
    }

    /**
     * Получение всех данных сотрудника с базы
     */
    public Equipment getInspector() {
        openRealm().beginTransaction();
        // Takes whichever Equipment row comes first; null when the table is empty.
        Equipment inspector = openRealm().where(Equipment.class).findFirst();
        openRealm().commitTransaction();
        return inspector;
    }


    /**
     * Проверка аутентификации сотрудника
     */
    public boolean isAuthenticated() {
        openRealm().beginTransaction();
        Status inspector = openRealm().where(Status.class).findFirst();
        openRealm().commitTransaction();
        // No Status row counts as not authenticated.
        return inspector != null && inspector.isActive();
    }


    public List<Stock> getPointsByPlanAndContour(int planId, int contourId) {
        openRealm().beginTransaction();
        // Both equalTo conditions must hold, so only rows whose price equals planId and whose
        // stock equals contourId are returned.
        RealmResults pointsList = openRealm()
                .where(Stock.class)
                .equalTo("price", planId)
                .equalTo("stock", contourId)
                .findAll();
        openRealm().commitTransaction();
        return pointsList;
    }

    /**
     * Получение id первой точки связки, отличной от заданной
     */
    public Integer findOtherPointIdInBunch(int bunchId, int pointId) {
        // Collects every Stock row in the bunch (matched on "minStock"); the results are read
        // after the commit, which works because the thread's Realm stays open.
        openRealm().beginTransaction();
        RealmResults points = openRealm()
                .where(Stock.class)
                .equalTo("minStock", bunchId)
                .findAll();
        openRealm().commitTransaction();
        int size = points.size();
        for (int i = 0; i < size; i++) {
            // Boxing pointId and using equals compares values. Example: bunch rows with ids 5 and
            // 7 and pointId 5 skip the first and return 7.
            if (!Integer.valueOf(pointId).equals(((Stock) points.get(i)).getId())) {
                return ((Stock) points.get(i)).getId();
            }
        }
        // Reached when the bunch is empty or every row in it has pointId's id.
        return null;
    }

    /**
     * Получение связей объекта с контурами
     */
    private List<Measure> findContoursByObject(int companyObjectId) {
        // Returns the link rows whose minValue equals the object id; getContoursByObject turns
        // each link's maxValue into a contour.
        openRealm().beginTransaction();
        RealmResults companyObjectContoursList = openRealm()
                .where(Measure.class)
                .equalTo("minValue", companyObjectId)
                .findAll();
        openRealm().commitTransaction();
        return companyObjectContoursList;
    }

    /**
     * Получение статистики точки
     */
    public List<Timer> getPointStatistics(int pointId) {
        openRealm().beginTransaction();
        RealmResults pointsStatisticsList = openRealm().where(Timer.class)
                .equalTo("seq", pointId)
                .findAll();
        // Copied while the transaction is open; the list is a plain ArrayList, but each Timer in
        // it is still a managed object of this thread.
        List<Timer> pointStatistic = new ArrayList<>();
        pointStatistic.addAll(pointsStatisticsList);
        openRealm().commitTransaction();
        return pointStatistic;
    }


    /**
     * Получение контуров объекта
     */
    public List<Item> getContoursByObject(int companyObjectId) {
        // Output order follows the link rows. Example: links with maxValue 3 and 9 give [contour
        // code 3, contour code 9]. A link whose code has no Item adds null at that position.
        List<Item> contoursList = new ArrayList<>();
        List<Measure> contours = findContoursByObject(companyObjectId);
        for (Measure companyObjectContour : contours) {
            // One short transaction per link row rather than one around the whole loop.
            openRealm().beginTransaction();
            Item contour = openRealm().where(Item.class).equalTo("code", companyObjectContour.getMaxValue()).findFirst();
            openRealm().commitTransaction();
            contoursList.add(contour);
        }
        return contoursList;
    }


    /**
     * Получение контуров по сервису
     */
    public List<Item> getContoursByService(int serviceId) {
        // Contours are tied to a service through their "sortOrder" field.
        openRealm().beginTransaction();
        RealmResults contourList = openRealm()
                .where(Item.class)
                .equalTo("sortOrder", serviceId)
                .findAll();
        openRealm().commitTransaction();
        return contourList;
    }


    /**
     * Получение информации о точке
     */
    public Stock getPoint(int pointId) {
        openRealm().beginTransaction();
        Stock point = openRealm()
                .where(Stock.class)
                .equalTo("orderIndex", pointId)
                .findFirst();
        openRealm().commitTransaction();
        return point;
    }


    /**
     * Получение списка категорий
     */
    public List<Product> getCategories() {
        List<Product> categories = new ArrayList<>();
        openRealm().beginTransaction();
        RealmResults categoriesList = openRealm().where(Product.class).findAll();
        // Copying gives the caller a list it can modify; the Product objects remain managed.
        categories.addAll(categoriesList);
        openRealm().commitTransaction();
        return categories;
    }

    /**
     * Получение объектов компании
     */
    public List<Supplier> getCompanyObjects() {
        openRealm().beginTransaction();
        RealmResults companyObjList = openRealm().where(Supplier.class).findAll();
        openRealm().commitTransaction();
        return companyObjList;
    }


    /**
     * Получение контура
     */
    public Item getContour(Integer contourId) {
        openRealm().beginTransaction();
        Item contour = openRealm()
                .where(Item.class)
                .equalTo("code", contourId)
                .findFirst();
        openRealm().commitTransaction();
        return contour;
    }

    /**
     * Получение названия контура
     */
    public String getContourName(Integer companyObjectContourId) {
        // Throws NullPointerException when no contour has this id, so callers must pass an
        // existing id. The same precondition holds for getContourLevel, getServiceName and
        // getPointType.
        openRealm().beginTransaction();
        String contourName = openRealm()
                .where(Item.class)
                .equalTo("code", companyObjectContourId)
                .findFirst().getTitle();
        openRealm().commitTransaction();
        return contourName;
    }

    public List<Supplier> getCompanyObjectsByCompany(int companyId) {
        openRealm().beginTransaction();
        RealmResults companyObjectsList = openRealm()
                .where(Supplier.class)
                .equalTo("rank", companyId)
                .findAll();
        // Filters by "rank" and copies the matches into a modifiable list while the transaction is
        // open.
        List<Supplier> companyObjects = new ArrayList<>();
        companyObjects.addAll(companyObjectsList);
        openRealm().commitTransaction();
        return companyObjects;
    }

    /**
     * Получение точки по коду
     */
    public Stock findPointByCode(String qr) {
        openRealm().beginTransaction();
        // Exact string match on "code"; null when no point has that code.
        Stock point = openRealm().where(Stock.class).equalTo("code", qr).findFirst();
        openRealm().commitTransaction();
        return point;
    }


    /**
     * Получение уровня контура
     */
    public String getContourLevel(int id) {
        openRealm().beginTransaction();
        // Reads the same title field as getContourName, so both return the same string for an id.
        String level = openRealm().where(Item.class).equalTo("code", id).findFirst().getTitle();
        openRealm().commitTransaction();
        return level;
    }


    /**
     * Получение уровня контура числом
     */
    public int getContourLevelNumber(int id) {
        openRealm().beginTransaction();
        Item contour = openRealm().where(Item.class).equalTo("code", id).findFirst();
        openRealm().commitTransaction();
        // Read after the commit; a missing contour throws NullPointerException here.
        int level = contour.getPriority();
        return level;
    }


    /**
     * Получение характеристики группы точек
     */
    public Device getPointGroupCharacteristic(int id) {
        openRealm().beginTransaction();
        // The group characteristic is matched on its "length" field.
        Device point = openRealm().where(Device.class).equalTo("length", id).findFirst();
        openRealm().commitTransaction();
        return point;
    }


    public Batch getPlanById(Integer id) {
        openRealm().beginTransaction();
        Batch plan = openRealm().where(Batch.class).equalTo("id", id).findFirst();
        openRealm().commitTransaction();
        return plan;
    }

    /**
     * Получение планов объекта компании
     */
    public List<Batch> getPlansByCompanyObject(int companyObjectId) {
        // Plans belong to a company object through their "width" field;
        // SyncManager.getMessageDetails follows it the other way with getWidth().
        openRealm().beginTransaction();
        RealmResults planList = openRealm()
                .where(Batch.class)
                .equalTo("width", companyObjectId)
                .findAll();
        openRealm().commitTransaction();
        return planList;
    }

    /**
     * Получение списка статусов
     */
    public List<Tag> getStatusList() {
        openRealm().beginTransaction();
        RealmResults list = openRealm().where(Tag.class).findAll();
        openRealm().commitTransaction();
        return list;
    }

    /**
     * Получение статуса точки
     */
    public Integer getPointStatusId(int id) {
        openRealm().beginTransaction();
        Integer status;
        Counter statusDb = openRealm().where(Counter.class).equalTo("start", id).findFirst();
        // Null when the point has no Counter row, otherwise that row's count.
        status = statusDb != null ? statusDb.getCount() : null;
        openRealm().commitTransaction();
        return status;
    }


    /**
     * Получение данных объекта компании
     */
    public Supplier getCompanyObject(int companyObjectId) {
        openRealm().beginTransaction();
        // Same query as getObject: both look up a Supplier by "code".
        Supplier companyObj = openRealm().where(Supplier.class).equalTo("code", companyObjectId).findFirst();
        openRealm().commitTransaction();
        return companyObj;
    }

    /**
     * Получение данных объекта
     */
    public Supplier getObject(int objectId) {
        openRealm().beginTransaction();
        Supplier mObject = openRealm().where(Supplier.class).equalTo("code", objectId).findFirst();
        openRealm().commitTransaction();
        return mObject;
    }

    public Review getPoison(int id) {
        openRealm().beginTransaction();
        Review poison = openRealm().where(Review.class).equalTo("id", id).findFirst();
        openRealm().commitTransaction();
        return poison;
    }

    /**
     * Получение списка услуг
     */
    public List<Order> getServices() {
        openRealm().beginTransaction();
        RealmResults serviceList = openRealm().where(Order.class).findAll();
        openRealm().commitTransaction();
        return serviceList;
    }


    /**
     * Получение действий сервиса
     */
    public List<LookupItem> getServiceActions(int service) {
        openRealm().beginTransaction();
        RealmResults actionsList = openRealm().where(LookupItem.class).equalTo("priority", service).findAll();
        openRealm().commitTransaction();
        return actionsList;
    }

    public String getServiceName(int serviceId) {
        openRealm().beginTransaction();
        // Services are matched on their "order" field; the name is read after the commit.
        Order service = openRealm().where(Order.class).equalTo("order", serviceId).findFirst();
        openRealm().commitTransaction();
        return service.getName();
    }

    /**
     * Получение действий сервиса
     */
    public List<Sensor> getActionsByService(int service) {
        openRealm().beginTransaction();
        RealmResults actionsList = openRealm().where(Sensor.class).equalTo("count", service).findAll();
        openRealm().commitTransaction();
        return actionsList;
    }


    /**
     * Получение типа точки
     */
    public String getPointType(int pointCharacteristic) {
        openRealm().beginTransaction();
        String type = openRealm().where(Category.class).equalTo("id", pointCharacteristic).findFirst().getTitle();
        openRealm().commitTransaction();
        return type;
    }


    public void deleteMessageData(int messageId) {
        openRealm().beginTransaction();
        // Deletes one header by id; no-op when it is absent.
        MessageHeader message = openRealm().where(MessageHeader.class).equalTo("id", messageId).findFirst();
        if (message != null) message.deleteFromRealm();
        openRealm().commitTransaction();
    }


    public void saveFromJson(String json) {
        openRealm().beginTransaction();
        // Parses the JSON text into a new Store object inside the same write transaction.
        openRealm().createObjectFromJson(Store.class, json);
        openRealm().commitTransaction();
    }


    /**
     * Удаление всей БД
     */
    public boolean clearDatabase() {
        // Every delete runs in one transaction. If one throws, the catch returns false but still
        // commits, so the types deleted before the failure stay deleted. Example: a failure on
        // Item keeps Store, Product, Supplier and Measure cleared.
        boolean isClear = true;
        try {
            openRealm().beginTransaction();
            openRealm().delete(Store.class);
            openRealm().delete(Product.class);
            openRealm().delete(Supplier.class);
            openRealm().delete(Measure.class);
            openRealm().delete(Item.class);
            openRealm().delete(Equipment.class);
            openRealm().delete(Status.class);
            openRealm().delete(Sensor.class);
            openRealm().delete(Batch.class);
            openRealm().delete(Stock.class);
            openRealm().delete(Category.class);
            openRealm().delete(Device.class);
            openRealm().delete(Counter.class);
            openRealm().delete(Timer.class);
            openRealm().delete(Tag.class);
            openRealm().delete(Review.class);
            openRealm().delete(Flags.class);
            openRealm().delete(Order.class);
            openRealm().delete(LookupItem.class);
            openRealm().delete(ProblemRecord.class);
            openRealm().delete(ProblemDetails.class);
            openRealm().delete(MessageRecord.class);
            openRealm().delete(MessageSummary.class);
            openRealm().delete(MessageHeader.class);
            openRealm().delete(PlanRef.class);
            openRealm().delete(LinkedPlan.class);
            openRealm().delete(ServiceOption.class);
            openRealm().commitTransaction();
        } catch (Exception e) {
            isClear = false;
            openRealm().commitTransaction();
        }
        return isClear;
    }


    /**
     * Only the first Flags row counts. With no row, sync is treated as off.
     */
    public boolean isSyncEnabled() {
        openRealm().beginTransaction();
        Flags flags = openRealm().where(Flags.class).findFirst();
        openRealm().commitTransaction();
        // The isExpanded field of that row is what is read as the sync switch.
        return flags != null && flags.isExpanded();
    }

    public List<MessageHeader> getAllMessageData() {
        openRealm().beginTransaction();
        RealmResults messagesDb = openRealm().where(MessageHeader.class).findAll();
        openRealm().commitTransaction();
        return messagesDb;
    }


    public MessageHeader getMessageData(int messageId) {
        openRealm().beginTransaction();
        MessageHeader messagesDb = openRealm().where(MessageHeader.class).equalTo("id", messageId).findFirst();
        openRealm().commitTransaction();
        return messagesDb;
    }


    /**
     * Runs as two separate transactions: after clearMessageData commits, the old headers are gone
     * even if the copy below then fails. copyToRealm inserts each element of the list.
     */
    public void replaceMessageData(List<? extends MessageHeader> messageDataList) {
        clearMessageData();
        openRealm().beginTransaction();
        openRealm().copyToRealm(messageDataList);
        openRealm().commitTransaction();
    }
}
