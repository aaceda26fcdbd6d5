/*
 * Hosts the feedback screen. Once laid out, it builds the feedback fragment, puts it in the
 * container and wires a presenter backed by the REST service to it. The side drawer is locked
 * closed, and the toolbar back icon finishes the activity.
 */
package com.talriren.userFeedBack;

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
public class UserFeedbackActivity extends BaseActivity{

    @ViewById(R.id.title)
    TextView title;

    @ViewById(R.id.drawer)
    DrawerLayout drawer;

    @ViewById(R.id.toolbar)
    Toolbar toolbar;

    @AfterViews
    void init() {
        UserFeedbackFragment fragment = UserFeedbackFragment_.builder().build();
        Fragments.loadContentFragment(this, R.id.container, fragment);
        // The presenter subscribes to the fragment's userFeedback stream in its constructor; save
        // taps are only forwarded once this line has run.
        new UserFeedBackPresenter(fragment, model());
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    @AfterViews
    void initHeader() {
        toolbar.setNavigationIcon(R.drawable.button_back1);
        toolbar.setNavigationOnClickListener(ignored -> finish());

    }

    /**
     * Each call builds a new model over the RestClient service.
     */
    private UserFeedbackModel model() {
        return new ServiceUserFeedbackModel(RestClient.service());
    }
}
