// Stand-in for Firebase Crash Reporting's com.google.firebase.crash.FirebaseCrash: that service is
// not served here (no Firebase project, no Google Play services on the JVM), so a report is written
// to the Android log instead of being sent.
package com.google.firebase.crash;

import android.util.Log;

public final class FirebaseCrash {

    private static final String TAG = "FirebaseCrash";

    private FirebaseCrash() {
    }

    public static void report(Throwable throwable) {
        Log.e(TAG, "Non-fatal error reported", throwable);
    }
}
