// Stand-in for Realm's io.realm.RealmList (in-memory, for the JVM): Realm's Android artifact ships
// only Android-ABI native code and needs its Gradle bytecode transformer, so it cannot run here.
// A plain ArrayList (Gson builds RealmList fields through the public no-arg constructor).
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {

    public RealmList() {
    }
}
