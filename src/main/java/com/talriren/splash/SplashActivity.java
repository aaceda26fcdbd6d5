/*
 * Launch screen host. Once views are bound, it hides the toolbar and loads the splash fragment
 * into the container. It then attaches the sign-in and local-check presenters to that fragment,
 * sends an AppsFlyer tracking event and keeps the navigation drawer locked shut.
 */
package com.talriren.splash;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.appsflyer.AppsFlyerLib;
import com.talriren.AppSettings;
import com.talriren.AuthModel;
import com.talriren.BaseActivity;
import com.talriren.Constants;
import com.talriren.Fragments;
import com.talriren.R;
import com.talriren.ServiceAuthModel;
import com.talriren.check_is_local.CheckIsLocalPresenter;
import com.talriren.network.RestClient;
import com.talriren.signin.SignInPresenter;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.fragment_container_activity)
public class SplashActivity extends BaseActivity {

    @ViewById(R.id.drawer)
    DrawerLayout drawer;
    @ViewById(R.id.toolbar)
    Toolbar toolbar;

    @AfterViews
    void init() {
        Log.e("Splash Activity ABC", "On Create");
        toolbar.setVisibility(View.GONE);
        AppSettings.setValue(this, "PREF_LAT_LNG", "");
        if ("production".equalsIgnoreCase("development")) {
            try {
                URL url = new URL(Constants.BASE_URL);
                Toast.makeText(this, "Development Version : " + url.getHost() + "\n Package: " + getPackageName(),Toast.LENGTH_LONG).show();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }
        // The same fragment instance is used as the view for both presenters below, so they are
        // built after it exists.
        SplashFragment splash = SplashFragment_.builder().build();
        Fragments.loadContentFragment(this, R.id.container, splash);
        Map<String,Object> eventValue = new HashMap<>();

        // Neither presenter is kept in a field, and each one gets its own model instance from
        // model().
        SignInPresenter mSignInPresenter = new SignInPresenter(splash, model());
        CheckIsLocalPresenter mCheckIsLocalPresenter = new CheckIsLocalPresenter(splash,model());
        // Tracking is started for the application before the event is sent. The event map carries
        // the fixed values 9 and 100 under the two keys.
        AppsFlyerLib.getInstance().startTracking(getApplication(), Constants.AF_DEV_KEY);
        eventValue.put("af_level",9);
        eventValue.put("af_score", 100);
        AppsFlyerLib.getInstance().trackEvent(getApplicationContext(),"Dev_login",eventValue);
        Log.d("Appflayer_splash",eventValue+"");
        // Locked closed so the drawer cannot be opened from the splash screen.
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }



    /**
     * Builds a new ServiceAuthModel over RestClient.service() on every call.
     */
    private AuthModel model() {

        return new ServiceAuthModel(RestClient.service());

    }

}
