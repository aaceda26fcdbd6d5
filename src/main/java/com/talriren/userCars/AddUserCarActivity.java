/*
 * Sets up the add-or-update car screen. An intent extra picks the title, and the toolbar back icon
 * closes the screen. The fragment is loaded into the container and handed, together with a
 * REST-backed model, to a new presenter.
 */
package com.talriren.userCars;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.talriren.BaseActivity;
import com.talriren.Constants;
import com.talriren.Fragments;
import com.talriren.R;
import com.talriren.network.RestClient;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.fragment_container_activity)
public class AddUserCarActivity extends BaseActivity {

    @ViewById(R.id.title)
    TextView title;

    @ViewById(R.id.toolbar)
    Toolbar toolbar;

    @AfterViews
    void init() {
        // With no extra the default is INTENT_VALUE_ADD, so a launch without it shows "Add Car";
        // any other value shows "Update Car".
        int add_or_update = getIntent().getIntExtra(Constants.INTENT_ADD_OR_UPDATE,Constants.INTENT_VALUE_ADD);
        if (add_or_update == Constants.INTENT_VALUE_ADD) {
            title.setText("Add Car");
        }
        else {
            title.setText("Update Car");
        }
        toolbar.setNavigationIcon(R.drawable.button_back1);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The builder returns the subclass that binds views and listeners, not a bare
        // AddUserCarFragment.
        AddUserCarFragment fragment = AddUserCarFragment_.builder().build();
        Fragments.loadContentFragment(this, R.id.container, fragment);
        // The presenter is not stored in a field here; it only receives the view and the model.
        new AddUserCarPresenter(fragment, model());
    }

    private AddUserCarModel model() {
        return new ServiceAddUserCarModel(RestClient.service());
    }
}
