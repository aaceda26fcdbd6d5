/*
 * Hosts the OTP screen. Once views are injected, it sets the toolbar title and back navigation and
 * loads one OTPFragment into the container. It then binds two presenters to that fragment: one
 * validates the entered code, and the other regenerates the code through the forgot-password flow.
 * Each presenter gets its own model over the shared REST service.
 */
package com.talriren.otp;

import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.talriren.BaseActivity;
import com.talriren.Fragments;
import com.talriren.R;
import com.talriren.forgotPassword.ForgotPasswordModel;
import com.talriren.forgotPassword.ForgotPasswordPresenter;
import com.talriren.forgotPassword.ServiceForgotPasswordModel;
import com.talriren.network.RestClient;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_otp)
public class OTPActivity  extends BaseActivity {
    @ViewById(R.id.title)
    TextView title;
    @ViewById(R.id.toolbar)
    Toolbar toolbar;

    @AfterViews
    void initHeader() {
        title.setText(getResources().getString(R.string.otp));
        toolbar.setNavigationIcon(R.drawable.button_back1);
        // The back arrow only closes the activity and does no other cleanup.
        toolbar.setNavigationOnClickListener(v -> finish());
    }
    @AfterViews
    void init() {
        OTPFragment otpFragment = OTPFragment_.builder().build();
        Fragments.loadContentFragment(this, R.id.container, otpFragment);

        // Neither presenter is kept in a field; they work through the subscriptions made in their
        // constructors.
        new OTPPresenter(otpFragment,model());
        new ForgotPasswordPresenter(otpFragment,modelF());

    }

    private OTPTransactionModel model() {
        return new ServiceOTPModel(RestClient.service());
    }
    private ForgotPasswordModel modelF() {
        return new ServiceForgotPasswordModel(RestClient.service());
    }

}
