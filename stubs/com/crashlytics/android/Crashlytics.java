// Stand-in for Crashlytics (Fabric, not served): reports go to the log.
package com.crashlytics.android;

import android.util.Log;

/**
 * Only writes to Logcat; real Crashlytics attaches these to crash reports.
 */
public class Crashlytics {
    private static final String TAG = "Crashlytics";

    public static void setUserName(String name) {
        Log.d(TAG, "user name " + name);
    }

    public static void setUserEmail(String email) {
        Log.d(TAG, "user email " + email);
    }

    public static void setUserIdentifier(String identifier) {
        Log.d(TAG, "user id " + identifier);
    }

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void logException(Throwable throwable) {
        Log.e(TAG, "exception", throwable);
    }
}
