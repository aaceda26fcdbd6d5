/*
 * Hosts the offer detail screen. Once its views are injected, it loads an OfferDetailFragment into
 * the container and wires an OffersDetailPresenter between that fragment and a REST-backed model.
 * It also sets up a toolbar whose back icon closes the activity.
 */
package com.talriren.offers;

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
public class OfferDetailActivity extends BaseActivity
{
    @ViewById(R.id.toolbar)
    Toolbar toolbar;
    @ViewById(R.id.title)
    TextView title;

    @AfterViews
    void init()
    {
        OfferDetailFragment fragment = OfferDetailFragment_.builder().build();
        Fragments.loadContentFragment(this, R.id.container, fragment);
        // The presenter is not kept in a field; its constructor subscribes to the fragment's
        // request stream, and that is all the wiring it needs.
        new OffersDetailPresenter(fragment, model());
    }

    @AfterViews
    void initHeader()
    {
        title.setText("Offers");
        toolbar.setNavigationIcon(R.drawable.button_back1);

        toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

    }

    private OffersDetailModel model()
    {
        return new ServiceOffersDetailModel(RestClient.service());
    }
}
