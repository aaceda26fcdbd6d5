// Stand-in for Google Analytics' Tracker (Google Play services, not served): keeps the values set on it.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Tracker {
    private final Map<String, String> values = new HashMap<>();

    public void set(String key, String value) {
        values.put(key, value);
    }

    public void send(Map<String, String> hit) {
        Log.d("Analytics", String.valueOf(hit));
    }
}
