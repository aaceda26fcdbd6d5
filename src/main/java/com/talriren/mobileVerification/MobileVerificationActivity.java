/*
 * Hosts mobile verification in a shared container layout. After the views are bound, it hides the
 * toolbar, places the verification fragment in the container and creates a presenter that links
 * the fragment to an auth model. The model is built on the REST client's service. Pressing back
 * leaves this screen and opens sign-in with OTP in login mode.
 */
package com.talriren.mobileVerification;

import android.support.v7.widget.Toolbar;
import android.view.View;

import com.talriren.AuthModel;
import com.talriren.BaseActivity;
import com.talriren.Fragments;
import com.talriren.R;
import com.talriren.ServiceAuthModel;
import com.talriren.network.RestClient;
import com.talriren.signin.withOTP.SignInWithOTPActivity_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.fragment_container_activity)
public class MobileVerificationActivity extends BaseActivity {
    @ViewById(R.id.toolbar)
    Toolbar toolbar;

    @AfterViews
    void init(){
        toolbar.setVisibility(View.GONE);
        // The fragment is built before the presenter so the same instance can be both shown and
        // passed to the presenter.
        MobileVerificationFragment mobileVerificationFragment = MobileVerificationFragment_.builder().build();
        Fragments.loadContentFragment(this, R.id.container, mobileVerificationFragment);
        // The presenter is not stored in a field here.
        new MobileVerificationPresenter(mobileVerificationFragment,model());
    }

    private AuthModel model() {
        // A new auth model is built on each call, wrapping the shared REST service.
        return new ServiceAuthModel(RestClient.service());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Starts the OTP sign-in screen with OPERATION set to LOGIN, then finish ensures this
        // activity is closed.
        SignInWithOTPActivity_.intent(this).extra("OPERATION", "LOGIN").start();
        finish();
    }
}
