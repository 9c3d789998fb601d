// Stand-in for Realm's io.realm.RealmResults (in-memory, for the JVM): Realm's Android artifact ships
// only Android-ABI native code and needs its Gradle bytecode transformer, so it cannot run here.
// The rows a query found, in table order, as a plain list (a snapshot, not a live view).
package io.realm;

import java.util.ArrayList;
import java.util.Collection;

public class RealmResults<E> extends ArrayList<E> {

    RealmResults(Collection<? extends E> rows) {
        super(rows);
    }
}
