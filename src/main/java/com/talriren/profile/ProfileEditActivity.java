/*
 * Hosts the profile edit screen. It loads the edit fragment into the container, connects that
 * fragment to a presenter over the REST-backed profile model, and sets the title and a back arrow
 * that finishes the activity.
 */
package com.talriren.profile;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.talriren.BaseActivity;
import com.talriren.Fragments;
import com.talriren.R;
import com.talriren.network.RestClient;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.fragment_container_activity)
public class ProfileEditActivity extends BaseActivity {
    @ViewById(R.id.title)
    TextView title;

    @ViewById(R.id.toolbar)
    Toolbar toolbar;



    @AfterViews
    void init() {
        ProfileEditFragment profileEditFragment = ProfileEditFragment_.builder().build();
        Fragments.loadContentFragment(this, R.id.container, profileEditFragment);
        // The presenter receives the fragment as its view and is not kept in a field here.
        new ProfilePresenter(profileEditFragment, model());
    }


    @AfterViews
    void initHeader() {
        title.setText(getResources().getString(R.string.profile_edit));
        toolbar.setNavigationIcon(R.drawable.button_back1);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private ProfileModel model() {
        return new ServiceProfileModel(RestClient.service());
    }
}
