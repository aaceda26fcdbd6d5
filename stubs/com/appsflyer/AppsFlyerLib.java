// Stand-in for the AppsFlyer attribution SDK (not served): events are written to the log only.
package com.appsflyer;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.util.Map;

public class AppsFlyerLib {
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public void startTracking(Application application, String devKey) {
        Log.d("AppsFlyer", "tracking started");
    }

    public void trackEvent(Context context, String event, Map<String, Object> values) {
        Log.d("AppsFlyer", event + " " + values);
    }
}
