/*
 * Hosts the manage-cars screen. After views are bound, it sets the toolbar title and back
 * navigation and loads a UserCarsFragment into the container. It then connects the fragment to a
 * network-backed model through a UserCarPresenter. The navigation drawer is locked closed on this
 * screen.
 */
package com.talriren.userCars;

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
public class UserCarsActivity extends BaseActivity {
    @ViewById(R.id.drawer)
    DrawerLayout drawer;
    @ViewById(R.id.title)
    TextView title;
    @ViewById(R.id.toolbar)
    Toolbar toolbar;
    @AfterViews
    void init() {
        title.setText("Manage Cars");
        toolbar.setNavigationIcon(R.drawable.button_back1);
        // The toolbar's back icon ends this activity rather than opening the drawer.
        toolbar.setNavigationOnClickListener(v -> finish());

        UserCarsFragment fragment = UserCarsFragment_.builder().build();
        Fragments.loadContentFragment(this, R.id.container, fragment);
        // The presenter is not stored, because its constructor subscribes to the fragment's
        // streams and creating it is enough. It is created right after the fragment is loaded.
        new UserCarPresenter(fragment, model());
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    /**
     * Returns a new ServiceUserCarModel over the client from RestClient.service().
     */
    private UserCarModel model() {
        return new ServiceUserCarModel(RestClient.service());
    }
}
