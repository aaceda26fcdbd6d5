/*
 * Hosts the sign-in screen. Once its views are bound, it hides the toolbar, puts a SignInFragment
 * in the container and connects it to a SignInPresenter backed by a REST-based auth model. A
 * second after-views step starts push-token registration only when Google Play services report
 * success. Otherwise the user sees a recovery dialog or a toast.
 */
package com.talriren.signin;

import android.content.Intent;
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
public class SignInActivity extends BaseActivity {


    @ViewById(R.id.toolbar)
    Toolbar toolbar;

    @AfterViews
    void init() {
        toolbar.setVisibility(View.GONE);

        SignInFragment fragment = SignInFragment_.builder().build();
        Fragments.loadContentFragment(this, R.id.container, fragment);
        // The presenter is not kept in a field here. It gets the fragment as its view and a model
        // that model() builds fresh on each call.
        new SignInPresenter(fragment, model());
    }

    @AfterViews
    protected void registerPushToken() {
        if (checkPlayServices()) {
            startService(new Intent(this, RegistrationIntentService.class));
        }
    }

    private boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        boolean found = true;
        // Any result other than success returns false, so registration is skipped. Recoverable
        // codes get the Play services error dialog, and all other codes get a long toast.
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, this, 9000).show();
            } else {
                Toast.makeText(this, "Play service not found", Toast.LENGTH_LONG).show();
            }
            found = false;
        }
        return found;
    }

    private AuthModel model() {
        return new ServiceAuthModel(RestClient.service());
    }

}
