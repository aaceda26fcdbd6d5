/*
 * Hosts the SOS list screen. It sets up the title and a toolbar whose back icon finishes the
 * activity, and loads an SOSFragment into the container. It then attaches a presenter backed by
 * the REST service to that fragment and locks the drawer closed.
 */
package com.talriren.sos;

import android.support.v4.widget.DrawerLayout;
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
public class SOSActivity1 extends BaseActivity {

    @ViewById(R.id.toolbar)
    Toolbar toolbar;
    @ViewById(R.id.title)
    TextView title;
    @ViewById(R.id.drawer)
    DrawerLayout drawer;

    //It is required to create Presenter to pass it to view
    @AfterViews
    void init() {
        title.setText(getResources().getString(R.string.sos_sos));
        toolbar.setNavigationIcon(R.drawable.button_back1);
        toolbar.setNavigationOnClickListener(view -> finish());
        SOSFragment fragment = SOSFragment_.builder().build();
        Fragments.loadContentFragment(SOSActivity1.this, R.id.container, fragment);
        // The presenter is not stored, so its subscription to the fragment's observable is what
        // keeps it in use. Only user IDs emitted after this subscription reach it.
        new SOSPresenter(fragment, new ServiceSOSModel(RestClient.service()));
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }
}
