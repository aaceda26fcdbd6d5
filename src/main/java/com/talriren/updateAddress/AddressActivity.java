/*
 * Hosts the screen for adding or updating the user's home or work address. Once views are bound,
 * it titles the toolbar from two intent extras and wires the back arrow to close the activity. It
 * then loads an AddressFragment into the container and builds two presenters around that fragment:
 * one with a place-search model over the Google API client, and one with an address-change model
 * over the app's REST client. The fragment reads the same extras with the same keys and defaults,
 * so the title matches its behaviour.
 */
package com.talriren.updateAddress;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.talriren.BaseActivity;
import com.talriren.Constants;
import com.talriren.Fragments;
import com.talriren.R;
import com.talriren.network.GoogleApiRestClient;
import com.talriren.network.RestClient;
import com.talriren.selectPlace.SelectPlaceModel;
import com.talriren.selectPlace.SelectPlacePresenter;
import com.talriren.selectPlace.ServiceSelectPlaceModel;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.fragment_container_activity)
public class AddressActivity extends BaseActivity {

    @ViewById(R.id.title)
    TextView title;

    @ViewById(R.id.toolbar)
    Toolbar toolbar;

    AddressFragment fragment;

    @AfterViews
    void init() {

        // Missing extras fall back to home and add, so a bare intent titles the screen "ADD HOME".
        // Any value other than the home constant is treated as work.
        int for_address = getIntent().getIntExtra(Constants.INTENT_FOR_ADDRESS,
                Constants.INTENT_VALUE_HOME_ADDRESS);

        int add_update = getIntent().getIntExtra(Constants.INTENT_ADD_UPDATE_ADDRESS,
                Constants.INTENT_VALUE_ADD);

        if (for_address == Constants.INTENT_VALUE_HOME_ADDRESS) {

            if (add_update == Constants.INTENT_VALUE_ADD) {

                title.setText("ADD HOME");

            } else {

                title.setText("UPDATE HOME");
            }
        } else {

            if (add_update == Constants.INTENT_VALUE_ADD) {

                title.setText("ADD WORK");

            } else {

                title.setText("UPDATE WORK");
            }
        }

        toolbar.setNavigationIcon(R.drawable.button_back1);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The presenters are built only after the fragment is loaded, and each is given the
        // fragment as its view.
        fragment = AddressFragment_.builder().build();
        Fragments.loadContentFragment(this, R.id.container, fragment);

        new SelectPlacePresenter(fragment, model());
        new ModifyAddressPresenter(fragment, modelR());
    }

    @AfterViews
    void initHeader() {

    }

    private SelectPlaceModel model() {
        return new ServiceSelectPlaceModel(GoogleApiRestClient.service());
    }

    private ModifyAddressModel modelR() {
        return new ServiceModifyAddressModel(RestClient.service());
    }
}
