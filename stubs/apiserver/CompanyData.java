// Stand-in for the company's API server (see ApiServer.java), for running and testing the app on
// this machine: the server's data and state. It reads data.json (the stand-in's own plain format:
// the OAuth client, the inspectors, the company's data), keeps what the app sends in memory, and
// builds the backup document and the monitoring journal from both at request time, so a change
// shows in the next call. Nothing is written back to data.json; a restart starts from it again.
//
// The backup document is a Store (model2/Store.java) as the app imports it with Gson: its keys
// are the Java field names of Store and of each model (no model field has @SerializedName). The
// roles the app's queries and screens give those renamed fields:
//   products    Product  = company         {count = id, label = name}
//   suppliers   Supplier = company object  {code = id, name, rank = company id}
//   items       Item     = contour         {code = id, title, sortOrder = service id, priority = level 1..5}
//   batches     Batch    = plan            {id, title = name, width = company object id}
//   stocks      Stock    = point           {orderIndex = id, code = value of "code" in the QR text, name,
//                                           price = plan id, stock = contour id, minStock = bunch id
//                                           (absent: no bunch), maxStock = service id, cost = point
//                                           group id, discount = company object id, sku = install date
//                                           (epoch ms as a string), reorderLevel = 0 (the app's own
//                                           send state)}
//   categories  Category = point type      {id = point group id, title}
//   devices     Device   = point group     {length = point group id, description = name, capacity =
//                                           critical value top, grade = critical value bottom,
//                                           height = max counter}
//   timers      Timer    = statistic history {seq = point id, timestamp (epoch ms), offset = value,
//                                           size = status id}
//   equipment   Equipment = the logged-in inspector {brand = name, model = surname, serial = position,
//                                           owner = photo (Base64), absent when there is none}
//   reviews     Review   = poison          {id, title = name, subtitle = active substance}
//   counters    Counter  = point-poison link {start = point id, count = poison id}
//   orders      Order    = service         {order = id, name}
//   measures    Measure  = object-contour link {minValue = company object id, maxValue = contour id}
//   statuses    Status   = the inspector's authorisation {active}
//   ingredients LookupItem = action        {code = id, label = name, priority = service id}
//   sensors     Sensor   = pest            {sequence = id, text = name, count = service id}
//   tags        Tag      = point status    {priority = id, label = name, tag ("working" = the
//                                           statistic status, id 1)}
//   flags       Flags    = the inspector's sync setting {expanded = sync enabled}
package apiserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class CompanyData {

    /** data.json as Gson reads it. */
    static final class Source {
        Client client;
        List<User> users;
        List<Named> companies;
        List<CompanyObject> objects;
        List<Named> services;
        List<Contour> contours;
        List<ObjectContours> objectContours;
        List<Plan> plans;
        List<PointGroup> pointGroups;
        List<PointStatus> statuses;
        List<Poison> poisons;
        List<ServiceItem> actions;
        List<ServiceItem> pests;
        List<Point> points;
        List<Statistic> statistics;
        List<Assignment> journal;
    }

    static final class Client {
        String id;
        String secret;
        String grantType;
        int tokenLifetimeSeconds;
    }

    static final class User {
        String email;
        String password;
        String name;
        String surname;
        String position;
        String photo;
        boolean active;
        boolean syncEnabled;
    }

    static class Named {
        Integer id;
        String name;
    }

    static final class CompanyObject extends Named {
        Integer company;
    }

    static final class Contour extends Named {
        Integer service;
        Integer level;
    }

    static final class ObjectContours {
        Integer object;
        List<Integer> contours;
    }

    static final class Plan extends Named {
        Integer object;
    }

    static final class PointGroup extends Named {
        Integer criticalTop;
        Integer criticalBottom;
        Integer maxCounter;
    }

    static final class PointStatus extends Named {
        String tag;
    }

    static final class Poison extends Named {
        String substance;
    }

    static final class ServiceItem extends Named {
        Integer service;
    }

    static final class Point extends Named {
        String code;
        Integer plan;
        Integer contour;
        Integer group;
        String installed;
        Integer bunch;
        Integer poison;
    }

    static final class Statistic {
        Integer point;
        String date;
        Integer value;
        Integer status;
    }

    static final class Assignment {
        Integer id;
        Integer service;
        List<Integer> plans;
        String createdAt;
        String dateDetected;
        String assignmentDate;
        String problem;
        String exactPlace;
        String detectedBy;
    }

    /** One entry of a point's statistic history: from data.json, a statistic or a status change. */
    private static final class HistoryEntry {
        final int pointId;
        final long timestamp;
        final int value;
        final int statusId;
        final String image;
        final List<Integer> actions;
        final List<Integer> pests;
        final String comment;
        final String sentBy;

        HistoryEntry(int pointId, long timestamp, int value, int statusId, String image,
                     List<Integer> actions, List<Integer> pests, String comment, String sentBy) {
            this.pointId = pointId;
            this.timestamp = timestamp;
            this.value = value;
            this.statusId = statusId;
            this.image = image;
            this.actions = actions;
            this.pests = pests;
            this.comment = comment;
            this.sentBy = sentBy;
        }
    }

    /** An inspector's reply to a monitoring-journal assignment. */
    private static final class Reply {
        final String material;
        final String comment;
        final String sentBy;
        final long receivedAt;

        Reply(String material, String comment, String sentBy, long receivedAt) {
            this.material = material;
            this.comment = comment;
            this.sentBy = sentBy;
            this.receivedAt = receivedAt;
        }
    }

    /** An entry the app sends to the service journal. */
    private static final class ServiceReport {
        final String analyze;
        final String recommendation;
        final int serviceId;
        final List<Integer> plans;
        final String image;
        final String sentBy;
        final long receivedAt;

        ServiceReport(String analyze, String recommendation, int serviceId, List<Integer> plans,
                      String image, String sentBy, long receivedAt) {
            this.analyze = analyze;
            this.recommendation = recommendation;
            this.serviceId = serviceId;
            this.plans = plans;
            this.image = image;
            this.sentBy = sentBy;
            this.receivedAt = receivedAt;
        }
    }

    private final Source source;
    private final Map<Integer, Point> points = new LinkedHashMap<>();
    private final Set<Integer> statusIds = new HashSet<>();
    private final Set<Integer> serviceIds = new HashSet<>();
    private final Set<Integer> planIds = new HashSet<>();
    private final Set<Integer> actionIds = new HashSet<>();
    private final Set<Integer> pestIds = new HashSet<>();
    private final List<HistoryEntry> history = new ArrayList<>();
    private final Map<Integer, Assignment> openAssignments = new LinkedHashMap<>();
    private final Map<Integer, Reply> replies = new LinkedHashMap<>();
    private final List<ServiceReport> serviceReports = new ArrayList<>();

    private CompanyData(Source source) {
        this.source = source;
    }

    /** Reads data.json and checks that every reference in it names an existing entry. */
    static CompanyData load(Path file) {
        Source source;
        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            source = new Gson().fromJson(reader, Source.class);
        } catch (IOException | JsonParseException e) {
            throw new IllegalStateException("Cannot read " + file + ": " + e.getMessage(), e);
        }
        if (source == null || source.client == null || source.users == null || source.users.isEmpty()) {
            throw new IllegalStateException(file + " has no client or no users");
        }
        CompanyData data = new CompanyData(source);
        data.index(file);
        return data;
    }

    private void index(Path file) {
        Set<Integer> companyIds = ids(source.companies, "companies");
        Set<Integer> objectIds = ids(source.objects, "objects");
        serviceIds.addAll(ids(source.services, "services"));
        Set<Integer> contourIds = ids(source.contours, "contours");
        planIds.addAll(ids(source.plans, "plans"));
        Set<Integer> groupIds = ids(source.pointGroups, "pointGroups");
        statusIds.addAll(ids(source.statuses, "statuses"));
        Set<Integer> poisonIds = ids(source.poisons, "poisons");
        actionIds.addAll(ids(source.actions, "actions"));
        pestIds.addAll(ids(source.pests, "pests"));
        ids(source.points, "points");
        if (source.objectContours == null || source.statistics == null || source.journal == null) {
            throw new IllegalStateException(file + ": list objectContours, statistics or journal missing");
        }

        Map<Integer, Integer> planObject = new LinkedHashMap<>();
        for (CompanyObject object : source.objects) {
            require(companyIds, object.company, "object " + object.id + ": company");
        }
        for (Contour contour : source.contours) {
            require(serviceIds, contour.service, "contour " + contour.id + ": service");
            if (contour.level == null || contour.level < 1 || contour.level > 5) {
                throw new IllegalStateException("contour " + contour.id + ": level must be 1..5");
            }
        }
        for (ObjectContours link : source.objectContours) {
            require(objectIds, link.object, "objectContours: object");
            for (Integer contour : link.contours) {
                require(contourIds, contour, "objectContours of object " + link.object + ": contour");
            }
        }
        for (Plan plan : source.plans) {
            require(objectIds, plan.object, "plan " + plan.id + ": object");
            planObject.put(plan.id, plan.object);
        }
        for (ServiceItem action : source.actions) {
            require(serviceIds, action.service, "action " + action.id + ": service");
        }
        for (ServiceItem pest : source.pests) {
            require(serviceIds, pest.service, "pest " + pest.id + ": service");
        }
        Set<String> codes = new HashSet<>();
        for (Point point : source.points) {
            String where = "point " + point.id;
            require(planIds, point.plan, where + ": plan");
            require(contourIds, point.contour, where + ": contour");
            require(groupIds, point.group, where + ": group");
            if (point.poison != null) {
                require(poisonIds, point.poison, where + ": poison");
            }
            if (point.code == null || !codes.add(point.code)) {
                throw new IllegalStateException(where + ": code missing or used twice");
            }
            if (!linked(planObject.get(point.plan), point.contour)) {
                throw new IllegalStateException(where + ": contour " + point.contour
                        + " is not a contour of the plan's object " + planObject.get(point.plan));
            }
            instant(point.installed, where + ": installed");
            points.put(point.id, point);
        }
        for (Statistic statistic : source.statistics) {
            require(points.keySet(), statistic.point, "statistics: point");
            require(statusIds, statistic.status, "statistics of point " + statistic.point + ": status");
            if (statistic.value == null) {
                throw new IllegalStateException("statistics of point " + statistic.point + ": value missing");
            }
            history.add(new HistoryEntry(statistic.point, instant(statistic.date, "statistics: date"),
                    statistic.value, statistic.status, "", List.of(), List.of(), "", null));
        }
        for (Assignment assignment : source.journal) {
            String where = "journal " + assignment.id;
            require(serviceIds, assignment.service, where + ": service");
            if (assignment.plans == null || assignment.plans.isEmpty()) {
                throw new IllegalStateException(where + ": plans missing");
            }
            for (Integer plan : assignment.plans) {
                require(planIds, plan, where + ": plan");
            }
            instant(assignment.createdAt, where + ": createdAt");
            instant(assignment.dateDetected, where + ": dateDetected");
            instant(assignment.assignmentDate, where + ": assignmentDate");
            if (openAssignments.put(assignment.id, assignment) != null) {
                throw new IllegalStateException(where + ": id used twice");
            }
        }
    }

    private boolean linked(Integer objectId, Integer contourId) {
        for (ObjectContours link : source.objectContours) {
            if (link.object.equals(objectId) && link.contours.contains(contourId)) {
                return true;
            }
        }
        return false;
    }

    private static Set<Integer> ids(List<? extends Named> list, String name) {
        if (list == null) {
            throw new IllegalStateException("data: list " + name + " missing");
        }
        Set<Integer> ids = new HashSet<>();
        for (Named entry : list) {
            if (entry.id == null || !ids.add(entry.id)) {
                throw new IllegalStateException("data: " + name + " has an entry with no id or a repeated id " + entry.id);
            }
        }
        return ids;
    }

    private static void require(Set<Integer> ids, Integer id, String where) {
        if (id == null || !ids.contains(id)) {
            throw new IllegalStateException("data: " + where + " " + id + " does not exist");
        }
    }

    private static long instant(String text, String where) {
        try {
            return Instant.parse(text).toEpochMilli();
        } catch (DateTimeParseException | NullPointerException e) {
            throw new IllegalStateException("data: " + where + " is not an ISO-8601 instant: " + text);
        }
    }

    Client client() {
        return source.client;
    }

    /** The user with this e-mail (case-insensitive) and password, or null. */
    synchronized User authenticate(String email, String password) {
        for (User user : source.users) {
            if (user.email.equalsIgnoreCase(email.trim()) && user.password.equals(password)) {
                return user;
            }
        }
        return null;
    }

    private Contour contour(int id) {
        for (Contour contour : source.contours) {
            if (contour.id == id) {
                return contour;
            }
        }
        throw new IllegalStateException("no contour " + id);
    }

    private Plan plan(int id) {
        for (Plan plan : source.plans) {
            if (plan.id == id) {
                return plan;
            }
        }
        throw new IllegalStateException("no plan " + id);
    }

    /** The backup document (a Store) for this inspector, built from data.json and what was sent since. */
    synchronized JsonObject backup(User user) {
        JsonObject store = new JsonObject();

        JsonArray products = new JsonArray();
        for (Named company : source.companies) {
            JsonObject product = new JsonObject();
            product.addProperty("label", company.name);
            product.addProperty("count", company.id);
            products.add(product);
        }
        store.add("products", products);

        JsonArray suppliers = new JsonArray();
        for (CompanyObject object : source.objects) {
            JsonObject supplier = new JsonObject();
            supplier.addProperty("code", object.id);
            supplier.addProperty("name", object.name);
            supplier.addProperty("rank", object.company);
            suppliers.add(supplier);
        }
        store.add("suppliers", suppliers);

        JsonArray items = new JsonArray();
        for (Contour contour : source.contours) {
            JsonObject item = new JsonObject();
            item.addProperty("code", contour.id);
            item.addProperty("title", contour.name);
            item.addProperty("sortOrder", contour.service);
            item.addProperty("priority", contour.level);
            items.add(item);
        }
        store.add("items", items);

        JsonArray batches = new JsonArray();
        for (Plan plan : source.plans) {
            JsonObject batch = new JsonObject();
            batch.addProperty("id", plan.id);
            batch.addProperty("title", plan.name);
            batch.addProperty("width", plan.object);
            batches.add(batch);
        }
        store.add("batches", batches);

        JsonArray stocks = new JsonArray();
        for (Point point : source.points) {
            JsonObject stock = new JsonObject();
            stock.addProperty("orderIndex", point.id);
            stock.addProperty("code", point.code);
            stock.addProperty("name", point.name);
            stock.addProperty("price", point.plan);
            stock.addProperty("cost", point.group);
            stock.addProperty("stock", point.contour);
            stock.addProperty("sku", String.valueOf(Instant.parse(point.installed).toEpochMilli()));
            if (point.bunch != null) {
                stock.addProperty("minStock", point.bunch);
            }
            stock.addProperty("maxStock", contour(point.contour).service);
            stock.addProperty("reorderLevel", 0);
            stock.addProperty("discount", plan(point.plan).object);
            stocks.add(stock);
        }
        store.add("stocks", stocks);

        JsonArray categories = new JsonArray();
        JsonArray devices = new JsonArray();
        for (PointGroup group : source.pointGroups) {
            JsonObject category = new JsonObject();
            category.addProperty("id", group.id);
            category.addProperty("title", group.name);
            categories.add(category);
            JsonObject device = new JsonObject();
            device.addProperty("length", group.id);
            device.addProperty("description", group.name);
            device.addProperty("height", group.maxCounter);
            device.addProperty("capacity", group.criticalTop);
            device.addProperty("grade", group.criticalBottom);
            devices.add(device);
        }
        store.add("categories", categories);
        store.add("devices", devices);

        JsonArray timers = new JsonArray();
        for (HistoryEntry entry : history) {
            JsonObject timer = new JsonObject();
            timer.addProperty("seq", entry.pointId);
            timer.addProperty("timestamp", entry.timestamp);
            timer.addProperty("offset", entry.value);
            timer.addProperty("size", entry.statusId);
            timers.add(timer);
        }
        store.add("timers", timers);

        JsonObject equipment = new JsonObject();
        equipment.addProperty("brand", user.name);
        equipment.addProperty("model", user.surname);
        equipment.addProperty("serial", user.position);
        if (user.photo != null) {
            equipment.addProperty("owner", user.photo);
        }
        store.add("equipment", equipment);

        JsonArray reviews = new JsonArray();
        for (Poison poison : source.poisons) {
            JsonObject review = new JsonObject();
            review.addProperty("title", poison.name);
            review.addProperty("subtitle", poison.substance);
            review.addProperty("id", poison.id);
            reviews.add(review);
        }
        store.add("reviews", reviews);

        JsonArray counters = new JsonArray();
        for (Point point : source.points) {
            if (point.poison != null) {
                JsonObject counter = new JsonObject();
                counter.addProperty("start", point.id);
                counter.addProperty("count", point.poison);
                counters.add(counter);
            }
        }
        store.add("counters", counters);

        JsonArray orders = new JsonArray();
        for (Named service : source.services) {
            JsonObject order = new JsonObject();
            order.addProperty("order", service.id);
            order.addProperty("name", service.name);
            orders.add(order);
        }
        store.add("orders", orders);

        JsonArray measures = new JsonArray();
        for (ObjectContours link : source.objectContours) {
            for (Integer contourId : link.contours) {
                JsonObject measure = new JsonObject();
                measure.addProperty("minValue", link.object);
                measure.addProperty("maxValue", contourId);
                measures.add(measure);
            }
        }
        store.add("measures", measures);

        JsonArray statuses = new JsonArray();
        JsonObject status = new JsonObject();
        status.addProperty("active", user.active);
        statuses.add(status);
        store.add("statuses", statuses);

        JsonArray ingredients = new JsonArray();
        for (ServiceItem action : source.actions) {
            JsonObject item = new JsonObject();
            item.addProperty("code", action.id);
            item.addProperty("label", action.name);
            item.addProperty("priority", action.service);
            ingredients.add(item);
        }
        store.add("ingredients", ingredients);

        JsonArray sensors = new JsonArray();
        for (ServiceItem pest : source.pests) {
            JsonObject sensor = new JsonObject();
            sensor.addProperty("text", pest.name);
            sensor.addProperty("sequence", pest.id);
            sensor.addProperty("count", pest.service);
            sensors.add(sensor);
        }
        store.add("sensors", sensors);

        JsonArray tags = new JsonArray();
        for (PointStatus pointStatus : source.statuses) {
            JsonObject tag = new JsonObject();
            tag.addProperty("priority", pointStatus.id);
            tag.addProperty("label", pointStatus.name);
            tag.addProperty("tag", pointStatus.tag);
            tags.add(tag);
        }
        store.add("tags", tags);

        JsonArray flags = new JsonArray();
        JsonObject flag = new JsonObject();
        flag.addProperty("expanded", user.syncEnabled);
        flags.add(flag);
        store.add("flags", flags);
        return store;
    }

    /** The open assignments of the monitoring journal, as the app's MessageData list. */
    synchronized JsonArray journal() {
        JsonArray list = new JsonArray();
        for (Assignment assignment : openAssignments.values()) {
            JsonObject message = new JsonObject();
            message.addProperty("id", assignment.id);
            message.addProperty("createdAt", String.valueOf(Instant.parse(assignment.createdAt).toEpochMilli()));
            message.addProperty("dateDetected", String.valueOf(Instant.parse(assignment.dateDetected).toEpochMilli()));
            message.addProperty("service", assignment.service);
            message.addProperty("problem", assignment.problem);
            JsonArray plans = new JsonArray();
            for (Integer planId : assignment.plans) {
                JsonObject plan = new JsonObject();
                plan.addProperty("id", planId);
                plans.add(plan);
            }
            message.add("plans", plans);
            message.addProperty("exact_place", assignment.exactPlace);
            message.addProperty("detectedBy", assignment.detectedBy);
            message.addProperty("assignmentDate", String.valueOf(Instant.parse(assignment.assignmentDate).toEpochMilli()));
            list.add(message);
        }
        return list;
    }

    /** Keeps the reply to an open assignment, which then leaves the journal. */
    synchronized void answerAssignment(int id, String material, String comment, User user) {
        if (!openAssignments.containsKey(id)) {
            throw new ApiServer.Failure(404, "No open monitoring-journal assignment " + id
                    + (replies.containsKey(id) ? " (it was answered already)" : ""));
        }
        openAssignments.remove(id);
        replies.put(id, new Reply(material, comment, user.email, System.currentTimeMillis()));
    }

    synchronized void requirePoint(int pointId) {
        if (!points.containsKey(pointId)) {
            throw new ApiServer.Failure(404, pointId, "Point " + pointId + " not found");
        }
    }

    /**
     * Keeps a point's new status as an entry of its history, stamped with the time it came in and
     * value 0, as the app records it on its side.
     */
    synchronized void setPointStatus(int pointId, int statusId, User user) {
        requirePoint(pointId);
        if (!statusIds.contains(statusId)) {
            throw new ApiServer.Failure(400, pointId, "Unknown status " + statusId);
        }
        history.add(new HistoryEntry(pointId, System.currentTimeMillis(), 0, statusId, "",
                List.of(), List.of(), "", user.email));
    }

    /** Keeps a statistic (taken under the statistic status, id 1) in the point's history. */
    synchronized void addStatistic(int pointId, long entryDate, int value, String image,
                                   List<Integer> actions, List<Integer> pests, String comment, User user) {
        requirePoint(pointId);
        for (Integer action : actions) {
            if (!actionIds.contains(action)) {
                throw new ApiServer.Failure(400, pointId, "Unknown action " + action);
            }
        }
        for (Integer pest : pests) {
            if (!pestIds.contains(pest)) {
                throw new ApiServer.Failure(400, pointId, "Unknown pest " + pest);
            }
        }
        history.add(new HistoryEntry(pointId, entryDate, value, 1, image, List.copyOf(actions),
                List.copyOf(pests), comment, user.email));
    }

    /** Keeps an entry of the service journal. */
    synchronized void addServiceReport(String analyze, String recommendation, int serviceId,
                                       List<Integer> plans, String image, User user) {
        if (!serviceIds.contains(serviceId)) {
            throw new ApiServer.Failure(400, "Unknown service " + serviceId);
        }
        for (Integer plan : plans) {
            if (!planIds.contains(plan)) {
                throw new ApiServer.Failure(400, "Unknown plan " + plan);
            }
        }
        serviceReports.add(new ServiceReport(analyze, recommendation, serviceId, List.copyOf(plans),
                image, user.email, System.currentTimeMillis()));
    }
}
