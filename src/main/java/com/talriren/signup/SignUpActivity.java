/*
 * Hosts the sign-up screen. After its views are bound, it hides the toolbar, shows a sign-up
 * fragment built with the mobile extra, and wires that fragment to a presenter backed by the REST
 * service. A second after-views step starts the push registration service, but only when Play
 * services are available. Activity results are passed to the Google and Facebook child fragments
 * of the shown sign-up fragment. Profile info that arrives through ProfileInfo is copied into that
 * fragment's form.
 */
package com.talriren.signup;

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
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.fragment_container_activity)
public class SignUpActivity extends BaseActivity implements ProfileInfo {

    @ViewById(R.id.toolbar)
    Toolbar toolbar;

    @Extra
    String mobile;

    @AfterViews
    void init() {
        toolbar.setVisibility(View.GONE);
        SignUpFragment signUpFragment = SignUpFragment_.builder().mobile(mobile).build();
        Fragments.loadContentFragment(this, R.id.container, signUpFragment);
        // The presenter is not stored. Its constructor subscribes to the fragment's sign-up
        // stream, so creating it is enough.
        new SignUpPresenter(signUpFragment, model());
    }

    /*
     * Registering push token
     */
    @AfterViews
    protected void registerPushToken() {
        if (checkPlayServices()) {
            Intent intent = new Intent(this, RegistrationIntentService.class);
            startService(intent);
        }
    }

    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    /**
     * Returns true only on SUCCESS. Otherwise it shows the resolution dialog for a recoverable
     * error, or a toast for any other error, and returns false.
     */
    private boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(SignUpActivity.this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, SignUpActivity.this,
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {

                Toast.makeText(this, "Play service not found", Toast.LENGTH_LONG).show();
            }
            return false;
        }
        return true;
    }

    private AuthModel model() {
        return new ServiceAuthModel(RestClient.service());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed by hand to each child fragment that is present. The cast assumes the
        // container holds the generated SignUpFragment_.
        GooglePlusFragment_ gplus = (GooglePlusFragment_) ((SignUpFragment_) getSupportFragmentManager().findFragmentById(R.id.container)).getGplusFragment();
        if (gplus != null)
            gplus.onActivityResult(requestCode, resultCode, data);

        FbFragment fb = (FbFragment) ((SignUpFragment_) getSupportFragmentManager().findFragmentById(R.id.container)).getFbFragment();
        if (fb != null)
            fb.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void profileInfo(String first_name, String last_name, String phone, String image, String auth_type) {
        // Assumes the container holds the sign-up fragment with its views already bound, because
        // setUserInfo writes straight into its fields.
        SignUpFragment_ fragment = (SignUpFragment_) getSupportFragmentManager().findFragmentById(R.id.container);
        fragment.setUserInfo(first_name, last_name, phone, image, auth_type);


    }
}
