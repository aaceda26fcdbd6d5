package com.talriren;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.analytics.Tracker;

/**
 * Base of the app's activities: the stored user and the analytics tracker.
 */
public class BaseActivity extends AppCompatActivity {
    public User user;
    public Tracker gaTracker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gaTracker = ((DriveMeApplication) getApplication()).googleAnalyticsTracker();
        user = Util.getUser(this);
    }

    /**
     * BaseActivityBind shows its loading dialog here.
     */
    public void showLoader() {
    }

    public void hideLoader() {
    }
}
