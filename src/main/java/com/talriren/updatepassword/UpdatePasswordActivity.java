/*
 * Hosts the password-reset screen: once views are bound it titles the toolbar and makes its back
 * icon close the activity, then loads UpdatePasswordFragment into the container and builds a
 * presenter linking that fragment to a REST-backed model.
 */
package com.talriren.updatepassword;

import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.talriren.BaseActivity;
import com.talriren.Fragments;
import com.talriren.R;
import com.talriren.network.RestClient;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_update_password)
public class UpdatePasswordActivity extends BaseActivity {

    @ViewById(R.id.toolbar)
    Toolbar toolbar;
    @ViewById(R.id.title)
    TextView title;

    @AfterViews
    void initHeader() {
        title.setText(getResources().getString(R.string.update_password_reset_password));
        toolbar.setNavigationIcon(R.drawable.button_back1);
        // Back navigation simply finishes this activity.
        toolbar.setNavigationOnClickListener(v -> finish());

    }

    @AfterViews
    void init() {
        UpdatePasswordFragment updatePasswordFragment = UpdatePasswordFragment_.builder().build();
        Fragments.loadContentFragment(this, R.id.container, updatePasswordFragment);
        // The presenter is not stored; its constructor subscribes to the fragment's stream, and
        // that subscription is what connects submissions to the model.
        new UpdatePasswordPresenter(updatePasswordFragment, model());
    }


    private UpdatePasswordTransactionModel model() {
        return new ServiceUpdatePasswordModel(RestClient.service());
    }
}
