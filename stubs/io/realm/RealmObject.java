// Stand-in for Realm's io.realm.RealmObject (in-memory, for the JVM): Realm's Android artifact ships
// only Android-ABI native code and needs its Gradle bytecode transformer, so it cannot run here.
// A plain base class that remembers the Realm holding it, so deleteFromRealm can remove it.
package io.realm;

public abstract class RealmObject {

    /** The Realm whose table holds this object; null while unmanaged. Transient: Gson skips it. */
    transient Realm realm;

    /** Removes this object from its table. */
    public final void deleteFromRealm() {
        if (realm == null) {
            throw new IllegalStateException("Object malformed: missing object in Realm.");
        }
        realm.remove(this);
    }
}
