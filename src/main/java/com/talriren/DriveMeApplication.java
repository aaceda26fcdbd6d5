package com.talriren;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.citrus.sdk.CitrusClient;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

/**
 * The application: app-wide state and the analytics handles the screens use.
 */
public class DriveMeApplication extends Application {
    /** Whether a ride is under way; MainActivity and the bill screens read and set it. */
    public static boolean isRideActive = false;
    /** The app's version name, shown in the drawer. */
    public static String version;
    /** The payment client the wallet sign-in uses. */
    public static CitrusClient citrusClient;

    private static Context context;
    private Tracker tracker;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        // Screens of every kind, the launcher's among them, show Drawee images.
        Fresco.initialize(this);
        citrusClient = CitrusClient.getInstance(this);
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static Context getContext() {
        return context;
    }

    public synchronized Tracker googleAnalyticsTracker() {
        if (tracker == null) {
            tracker = new Tracker();
        }
        return tracker;
    }

    public AppsFlyerLib appsFlyerLib() {
        return AppsFlyerLib.getInstance();
    }

    /**
     * Records a user event for the analytics dashboard.
     */
    public static void update_cleverTap(String event) {
        Log.d("Event", event);
    }

    public static void update_cleverTap(String event, HashMap<String, Object> properties) {
        Log.d("Event", event + " " + properties);
    }

    public static void update_cleverTap_profile(HashMap<String, Object> profile) {
        Log.d("Profile", String.valueOf(profile));
    }
}
