/*
 * Used as with(context).onUpdateNeeded(listener).check(), which builds a checker and runs it once;
 * no state is kept between runs. check reads three remote config values, compares the installed
 * versionName with the remote version part by part, and calls exactly one of the two listener
 * methods.
 */
package com.talriren.utility;

import android.content.Context;
import android.content.pm.PackageManager;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * Compares the installed version with the store's current version that remote config gives
 * (force_update_required, force_update_current_version, force_update_store_url) and tells the
 * listener whether an update is needed first.
 */
public class ForceUpdateChecker {

    public interface OnUpdateNeededListener {
        void onUpdateNeeded(String updateUrl);

        void UpdateNotRequired();
    }

    private final Context context;
    private final OnUpdateNeededListener onUpdateNeededListener;

    private ForceUpdateChecker(Context context, OnUpdateNeededListener onUpdateNeededListener) {
        this.context = context;
        this.onUpdateNeededListener = onUpdateNeededListener;
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    /**
     * An update is needed when it is required and the installed version is older than the current
     * one (versions compare by their dot-separated numbers, so 1.0 equals 1.0.0).
     */
    public void check() {
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        String currentVersion = remoteConfig.getString("force_update_current_version");
        // Both conditions must hold: when force_update_required is false, the listener gets
        // UpdateNotRequired even if the app is older.
        if (remoteConfig.getBoolean("force_update_required") && compare(appVersion(), currentVersion) < 0) {
            onUpdateNeededListener.onUpdateNeeded(remoteConfig.getString("force_update_store_url"));
        } else {
            onUpdateNeededListener.UpdateNotRequired();
        }
    }

    private String appVersion() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package gives "", which compare reads as version 0, so any required
            // remote version above 0 asks for an update.
            return "";
        }
    }

    private static int compare(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            // A missing part counts as 0. For 1.2 against 1.2.1, the third part gives 0 - 1 = -1,
            // so 1.2 is older. The loop stops at the first part that differs, so 2.0 against 1.9
            // returns 2 - 1 = 1.
            int d = number(x, i) - number(y, i);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static int number(String[] parts, int i) {
        try {
            // Non-digits are stripped before parsing, so "3-beta" reads as 3. A part with no
            // digits, or one too large for an int, falls to 0 through the catch.
            return i < parts.length ? Integer.parseInt(parts[i].replaceAll("[^0-9]", "")) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static class Builder {
        private final Context context;
        private OnUpdateNeededListener onUpdateNeededListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder onUpdateNeeded(OnUpdateNeededListener onUpdateNeededListener) {
            this.onUpdateNeededListener = onUpdateNeededListener;
            return this;
        }

        public void check() {
            // Each call builds a fresh checker, so one builder can run the check again with the
            // same listener.
            new ForceUpdateChecker(context, onUpdateNeededListener).check();
        }
    }
}
