/*
 * Reads and writes string values in one app-private SharedPreferences file, keyed by the constants
 * declared here. Every method opens the same named file, so a value saved with setValue under a
 * key comes back from getValue under that same key. authKey is a shortcut that reads the
 * authorization key through getValue.
 */
package com.talriren;

import android.content.Context;
import android.content.SharedPreferences;

public class AppSettings {
    /**
     * Name of the single preferences file that every method here opens; changing it leaves all
     * previously saved values unreachable through this class.
     */
    public static final String APP_SHARED_PREFERENCE_NAME = "com.driveme.sharedpreference";

    public static final String PREF_COUPON_ID = "PREF_COUPON_ID";

    public static final String PREF_USER_DATA = "PREF_USER_DATA";
    public static final String PREF_SOS_MESSAGE = "PREF_SOS_MESSAGE";
    public static final String PREF_AUTHORIZATION_KEY = "PREF_AUTHORIZATION_KEY";
    public static final String PREF_IS_AUTHENTICATED = "PREF_IS_AUTHENTICATED";
    public static final String PREF_APP_VERSION_CODE = "PREF_APP_VERSION_CODE";
    public static final String PREF_LAT_LNG = "PREF_LAT_LNG";
    public static final String PREF_USER_ID= "PREF_USER_ID";
    public static final String RIDE_ID= "RIDE_ID";
    public static final String PREF_DRIVER_PROFILE= "PREF_DRIVER_PROFILE";
    public static final String PREF_USER_HOME= "PREF_USER_HOME";
    public static final String PREF_USER_WORK= "PREF_USER_WORK";
    public static final String LAST_UPDATED_SERVICES= "last_updated_services";
    public static final String UPDATE_SERVICES= "UPDATE_SERVICES";
    public static final String CITRUS_ACCESS_TOKEN= "CITRUS_ACCESS_TOKEN";
    public static final String CITRUS_USER= "CITRUS_USER";

    public static final String IS_LOCAL= "IS_LOCAL";

    public static final String PENDING_BUY_RSA_RESULT= "PENDING_BUY_RSA_RESULT";
    public static final String TOTAL_SERVICES= "total_services";
    public static final String SET_PENDING_BILL_PAYED= "PAYED_PENDING_BILL";
    public static final String PENDING_RIDE_ID= "PENDING_RIDE_ID";
    public static final String PAY_FOR= "pay_for";
    public static final String REACHED_LOCATION= "REACHED_LOCATION";
    public static final String PREF_ALL_CARS= "PREF_ALL_CARS";
    public static final String PREF_ALL_CARS_MAKE= "PREF_ALL_CARS_MAKE";
    public static final String PREF_ALL_CARS_MODEL= "PREF_ALL_CARS_MODEL";
    public static final String PREF_CITRUS_TIME= "PREF_CITRUS_TIME";

    /**
     * Returns defaultVal when nothing has been stored under key, so callers decide what "missing"
     * looks like.
     */
    public static String getValue(Context context, String key, String defaultVal) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(APP_SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(key, defaultVal);
    }

    /**
     * apply() updates the in-memory copy at once and writes to disk in the background, so a
     * following getValue sees the new value. The parameter accepts any string, not only a token.
     */
    public static void setValue(Context context, String key, String authToken) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(APP_SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
        sharedPreferences.edit().putString(key, authToken).apply();
    }

    /**
     * Yields an empty string, not null, when no authorization key has been saved, so callers can
     * test isEmpty without a null check.
     */
    public static String authKey(Context context){
        return getValue(context,PREF_AUTHORIZATION_KEY,"");
    }

}
