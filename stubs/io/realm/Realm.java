// Stand-in for Realm's io.realm.Realm (in-memory, for the JVM): Realm's Android artifact ships only
// Android-ABI native code and needs its Gradle bytecode transformer, so it cannot run here.
//
// One in-memory store per process: getDefaultInstance() always returns the same Realm. Its tables
// are keyed by model class and keep rows in insertion order. Storing an object stores the object
// itself (it becomes "managed"), and, recursively, every RealmObject and RealmList element it
// holds, each in its own class's table, as Realm does.
//
// Field names: queries (RealmQuery.equalTo), JSON keys (createObjectFromJson, read with Gson) and
// primary keys all use the model's Java field name. @SerializedName is not consulted by queries (no
// RealmObject model carries one). The primary key is the field marked
// @io.realm.annotations.PrimaryKey.
//
// Every read and write is synchronized on the Realm; a write takes effect at once, so
// beginTransaction / commitTransaction have nothing to stage or persist.
package io.realm;

import com.google.gson.Gson;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Realm {

    private static RealmConfiguration defaultConfiguration;

    private static final Realm DEFAULT = new Realm();

    private final Map<Class<?>, List<RealmObject>> tables = new LinkedHashMap<>();

    private Realm() {
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    public static synchronized Realm getDefaultInstance() {
        if (defaultConfiguration == null) {
            throw new NullPointerException("No default RealmConfiguration was found. Call setDefaultConfiguration() first");
        }
        return DEFAULT;
    }

    public void beginTransaction() {
    }

    public void commitTransaction() {
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    /** Deletes all objects of a class. */
    public synchronized void delete(Class<? extends RealmObject> clazz) {
        List<RealmObject> table = tables.remove(clazz);
        if (table != null) {
            for (RealmObject row : table) {
                row.realm = null;
            }
        }
    }

    public synchronized <E extends RealmObject> E copyToRealm(E object) {
        store(object, false, new IdentityHashMap<>());
        return object;
    }

    public synchronized <E extends RealmObject> List<E> copyToRealm(Iterable<E> objects) {
        List<E> stored = new ArrayList<>();
        IdentityHashMap<Object, Boolean> seen = new IdentityHashMap<>();
        for (E object : objects) {
            store(object, false, seen);
            stored.add(object);
        }
        return stored;
    }

    /** Replaces the row with the same primary key, else adds the object. */
    public synchronized <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        if (primaryKey(object.getClass()) == null) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + object.getClass());
        }
        store(object, true, new IdentityHashMap<>());
        return object;
    }

    /** Reads the JSON document with Gson and stores the object it describes. */
    public synchronized <E extends RealmObject> E createObjectFromJson(Class<E> clazz, String json) {
        E object = new Gson().fromJson(json, clazz);
        if (object != null) {
            store(object, false, new IdentityHashMap<>());
        }
        return object;
    }

    synchronized <E> List<E> rows(Class<E> clazz) {
        List<E> found = new ArrayList<>();
        List<RealmObject> table = tables.get(clazz);
        if (table != null) {
            for (RealmObject row : table) {
                found.add(clazz.cast(row));
            }
        }
        return found;
    }

    synchronized void remove(RealmObject object) {
        List<RealmObject> table = tables.get(object.getClass());
        if (table != null) {
            for (int i = 0; i < table.size(); i++) {
                if (table.get(i) == object) {
                    table.remove(i);
                    break;
                }
            }
        }
        object.realm = null;
    }

    private void store(RealmObject object, boolean update, IdentityHashMap<Object, Boolean> seen) {
        if (seen.put(object, Boolean.TRUE) != null) {
            return;
        }
        if (object.realm != this) {
            List<RealmObject> table = tables.computeIfAbsent(object.getClass(), key -> new ArrayList<>());
            Field key = primaryKey(object.getClass());
            int index = -1;
            if (key != null) {
                Object value = read(key, object);
                for (int i = 0; i < table.size() && index < 0; i++) {
                    if (Objects.equals(read(key, table.get(i)), value)) {
                        index = i;
                    }
                }
                if (index >= 0 && !update) {
                    throw new IllegalArgumentException("Primary key value already exists: " + value);
                }
            }
            if (index >= 0) {
                table.get(index).realm = null;
                table.set(index, object);
            } else {
                table.add(object);
            }
            object.realm = this;
        }
        for (Class<?> type = object.getClass(); type != RealmObject.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                Object value = read(field, object);
                if (value instanceof RealmObject) {
                    store((RealmObject) value, update, seen);
                } else if (value instanceof RealmList) {
                    for (Object element : (RealmList<?>) value) {
                        if (element instanceof RealmObject) {
                            store((RealmObject) element, update, seen);
                        }
                    }
                }
            }
        }
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Class<?> type = clazz; type != RealmObject.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (field.isAnnotationPresent(PrimaryKey.class)) {
                    return field;
                }
            }
        }
        return null;
    }

    static Field field(Class<?> clazz, String name) {
        for (Class<?> type = clazz; type != RealmObject.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (field.getName().equals(name)) {
                    return field;
                }
            }
        }
        throw new IllegalArgumentException("Invalid field name: '" + name + "' in class " + clazz.getSimpleName());
    }

    static Object read(Field field, Object object) {
        try {
            field.setAccessible(true);
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
