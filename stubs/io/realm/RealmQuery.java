// Stand-in for Realm's io.realm.RealmQuery (in-memory, for the JVM): Realm's Android artifact ships
// only Android-ABI native code and needs its Gradle bytecode transformer, so it cannot run here.
// Conditions are joined with AND and name fields by their Java field name (see Realm.java). Numbers
// compare by value whatever their boxed type, e.g. equalTo("id", 5L) matches an Integer field 5.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class RealmQuery<E extends RealmObject> {

    private final Realm realm;
    private final Class<E> clazz;
    private final List<Field> fields = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return condition(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return condition(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return condition(fieldName, value);
    }

    public RealmResults<E> findAll() {
        List<E> found = new ArrayList<>();
        synchronized (realm) {
            for (E row : realm.rows(clazz)) {
                if (matches(row)) {
                    found.add(row);
                }
            }
        }
        return new RealmResults<>(found);
    }

    public E findFirst() {
        synchronized (realm) {
            for (E row : realm.rows(clazz)) {
                if (matches(row)) {
                    return row;
                }
            }
        }
        return null;
    }

    private RealmQuery<E> condition(String fieldName, Object value) {
        fields.add(Realm.field(clazz, fieldName));
        values.add(value);
        return this;
    }

    private boolean matches(E row) {
        for (int i = 0; i < fields.size(); i++) {
            if (!same(Realm.read(fields.get(i), row), values.get(i))) {
                return false;
            }
        }
        return true;
    }

    private static boolean same(Object stored, Object wanted) {
        if (stored instanceof Number && wanted instanceof Number) {
            return ((Number) stored).longValue() == ((Number) wanted).longValue();
        }
        return stored == null ? wanted == null : stored.equals(wanted);
    }
}
