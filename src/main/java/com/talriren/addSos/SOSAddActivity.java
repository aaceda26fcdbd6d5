/*
 * Hosts the SOS add/update form: it reads the add-or-update intent extra to choose the toolbar
 * title, loads SOSAddFragment into the container and connects it to a network-backed model through
 * AddSOSPresenter. The back navigation icon only finishes the activity.
 */
package com.talriren.addSos;

import android.support.v7.widget.Toolbar;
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
public class SOSAddActivity extends BaseActivity
{

    @ViewById(R.id.toolbar)
    Toolbar toolbar;

    @ViewById(R.id.title)
    TextView title;

    @AfterViews
    void init()
    {
        // A missing extra defaults to add mode, and any other value is treated as update; the
        // fragment reads the same extra to choose its button.
        int doAddOrUpdate = getIntent().getIntExtra(Constants.INTENT_ADD_OR_UPDATE, Constants.INTENT_VALUE_ADD);
        if (doAddOrUpdate == Constants.INTENT_VALUE_ADD)
            title.setText(getResources().getString(R.string.add_sos_title_add_sos));
        else
            title.setText(getResources().getString(R.string.add_sos_title_update_sos));

        SOSAddFragment carFragment = SOSAddFragment_.builder().build();
        Fragments.loadContentFragment(this, R.id.container, carFragment);
        new AddSOSPresenter(carFragment, model());
        toolbar.setNavigationIcon(R.drawable.button_back1);
        toolbar.setNavigationOnClickListener(v -> finish());
    }

    private AddSOSModel model()
    {
        return new ServiceAddSOSModel(RestClient.service());
    }
}
