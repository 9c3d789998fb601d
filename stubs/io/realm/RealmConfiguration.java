// Stand-in for Realm's io.realm.RealmConfiguration (in-memory, for the JVM): Realm's Android artifact
// ships only Android-ABI native code and needs its Gradle bytecode transformer, so it cannot run here.
package io.realm;

import android.content.Context;

public class RealmConfiguration {

    private RealmConfiguration() {
    }

    public static class Builder {

        public Builder(Context context) {
        }

        /**
         * The store lives in memory and starts empty in every process,
         * so there is never an old schema to migrate or delete.
         */
        public Builder deleteRealmIfMigrationNeeded() {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration();
        }
    }
}
