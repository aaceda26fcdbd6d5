/*
 * Builds raw analytics hits by hand and hands them to the caller's tracker. event fills a map with
 * the measurement parameters for hit type, category, action and label; the other three methods
 * pass straight through to it, with eventAppLoaded fixing the action to "App Loaded". The tracker
 * must be set up by the caller.
 */
package com.talriren.analytics;

import android.content.Context;

import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the app's analytics events through the Google Analytics tracker.
 */
public class GoogleAnalytics {

    public static void event(Context context, Tracker tracker, String category, String action, String label) {
        Map<String, String> hit = new HashMap<>();
        hit.put("&t", "event");
        hit.put("&ec", category);
        hit.put("&ea", action);
        hit.put("&el", label);
        tracker.send(hit);
    }

    public static void eventAppLoaded(Context context, Tracker tracker, String category, String label) {
        event(context, tracker, category, "App Loaded", label);
    }

    public static void eventLogin(Context context, Tracker tracker, String category, String action, String label) {
        event(context, tracker, category, action, label);
    }

    public static void eventSignup(Context context, Tracker tracker, String category, String action, String accountType) {
        event(context, tracker, category, action, accountType);
    }
}
