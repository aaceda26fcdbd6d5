/*
 * Hosts the forgot-password screen. Once views are injected, it loads a ForgotPasswordFragment
 * into the container and connects it through a ForgotPasswordPresenter to a model backed by the
 * REST service. It also sets the toolbar title and a back arrow that closes the activity.
 */
package com.talriren.forgotPassword;

import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.talriren.BaseActivity;
import com.talriren.Fragments;
import com.talriren.R;
import com.talriren.network.RestClient;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.fragment_container_activity)
public class ForgotPasswordActivity extends BaseActivity {
    @ViewById(R.id.title)
    TextView title;
    @ViewById(R.id.toolbar)
    Toolbar toolbar;

    @AfterViews
    void init() {
        ForgotPasswordFragment fragment = ForgotPasswordFragment_.builder().build();
        Fragments.loadContentFragment(this, R.id.container, fragment);
        // The presenter is not kept in a field, because all its work happens in the constructor,
        // which subscribes to the fragment's request stream.
        new ForgotPasswordPresenter(fragment, model());
    }

    @AfterViews
    void initHeader() {
        title.setText(getResources().getString(R.string.forgot_password));
        toolbar.setNavigationIcon(R.drawable.button_back1);
        toolbar.setNavigationOnClickListener(view -> finish());

    }

    private ForgotPasswordModel model() {
        return new ServiceForgotPasswordModel(RestClient.service());
    }
}
