package com.talriren.notification;

import android.content.Context;
import android.content.SharedPreferences;

import com.talriren.AppSettings;

/**
 * The push registration's keys, "notification_registration_token" (String) and
 * "sentTokenToServer" (boolean), in the app's settings file: logout reads the token, clears that
 * file and writes the token back, which drops sentTokenToServer so the next user's sign-in sends
 * the token again.
 */
public class NotificationPreferences {

    public static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(AppSettings.APP_SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static String token(Context context) {
        return prefs(context).getString("notification_registration_token", "");
    }
}
