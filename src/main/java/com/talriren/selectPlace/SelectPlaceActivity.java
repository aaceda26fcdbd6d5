/*
 * Hosts the place-selection screen. After its views are bound, it builds the fragment with the
 * requested location type, loads it into the container, and connects it to a presenter whose model
 * is backed by the Google API client.
 */
package com.talriren.selectPlace;

import com.talriren.BaseActivity;
import com.talriren.Fragments;
import com.talriren.R;
import com.talriren.network.GoogleApiRestClient;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

@EActivity(R.layout.select_location_activity)
public class SelectPlaceActivity extends BaseActivity {

    @Extra
    public int locationType ;

    SelectPlaceFragment fragment;

    @AfterViews
    void init() {

        fragment = SelectPlaceFragment_.builder()
                .locationType(locationType)
                .build();
        Fragments.loadContentFragment(this, R.id.place_location_container, fragment);

        new SelectPlacePresenter(fragment, model());
    }

    @AfterViews
    void initHeader() {
    }

    private SelectPlaceModel model() {
        return new ServiceSelectPlaceModel(GoogleApiRestClient.service());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // When the back stack holds fragments, super only pops one of them, so finish() is what
        // makes sure the whole screen closes.
        finish();
    }
}
