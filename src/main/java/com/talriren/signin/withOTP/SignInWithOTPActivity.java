/*
 * Hosts the OTP sign-in screen. Once views are bound, it hides the toolbar, loads the OTP fragment
 * into the container, wires that fragment to a new presenter backed by a REST-service model, and
 * locks the drawer closed. After view binding it also starts the push-token registration service,
 * but only when Google Play services report success.
 */
package com.talriren.signin.withOTP;

import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Toast;

import com.talriren.AuthModel;
import com.talriren.BaseActivity;
import com.talriren.Fragments;
import com.talriren.R;
import com.talriren.ServiceAuthModel;
import com.talriren.network.RestClient;
import com.talriren.notification.RegistrationIntentService;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.fragment_container_activity)
public class SignInWithOTPActivity extends BaseActivity {

    @ViewById(R.id.toolbar) Toolbar toolbar;
    @ViewById(R.id.drawer) DrawerLayout drawer;

    @AfterViews
    void init()
    {
        toolbar.setVisibility(View.GONE);

        SignInWithOTPFragment signInFragment = SignInWithOTPFragment_.builder().build();
        Fragments.loadContentFragment(this, R.id.container, signInFragment);
        // The presenter is not kept in a field; its work happens through the subscriptions its
        // constructor makes on the fragment's streams.
        new SignInWithOTPPresenter(signInFragment, model());
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, the whole app process is terminated.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @AfterViews
    protected void registerPushToken() {
        // When the check fails, no registration is attempted.
        if (checkPlayServices()) {
            Intent intent = new Intent(this, RegistrationIntentService.class);
            startService(intent);
        }
    }

    /**
     * Returns false for any result other than SUCCESS, after showing the library's error dialog
     * for user-recoverable errors or a toast otherwise.
     */
    private boolean checkPlayServices() {
        boolean isOk = true;

        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, this, 9000).show();
            } else {
                Toast.makeText(this, "Play service not found", Toast.LENGTH_LONG).show();
            }

            isOk = false;
        }

        return isOk;
    }

    /**
     * Builds a new model on each call.
     */
    private AuthModel model() {
        return new ServiceAuthModel(RestClient.service());
    }
}
