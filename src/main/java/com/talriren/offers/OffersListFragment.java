/*
 * Lists available offers. On start, if the device is online, it shows a loader and pushes an empty
 * parameters object into a subject exposed as getOfferList. The success callback hides the loader.
 * It then either gives the list a CustomListAdapter with an OffersItemView factory or, when no
 * offers came back, shows the no-offers panel. Tapping a row opens the detail screen with that
 * offer's id.
 */
package com.talriren.offers;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.talriren.BaseFragment;
import com.talriren.CustomListAdapter;
import com.talriren.Error_Messages_Hash_Map;
import com.talriren.FontUtils;
import com.talriren.R;
import com.talriren.Util;
import com.talriren.Utility;
import com.talriren.network.ApiResponse;
import com.talriren.userCars.BlankParams;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.IgnoredWhenDetached;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import rx.Observable;
import rx.functions.Func0;
import rx.subjects.PublishSubject;

@EFragment(R.layout.fragment_offers)
public class OffersListFragment extends BaseFragment implements OffersListView
{

    PublishSubject getOfferList = PublishSubject.create();
    private MyOfferListAdapter myOfferListAdapter;
    private AvailOffersList availOffers;
    @ViewById(R.id.offers_list_view)
    ListView offers_list_view;
    @ViewById(R.id.linear_no_offers)
    LinearLayout linear_no_offers;

    @AfterViews
    void init()
    {
        // The request carries no data; the blank object only triggers a fetch.
        BlankParams bParams = new BlankParams();

        if (!Util.checkConnection(getActivity()))
        {
            Utility.showToast(getActivity(), Error_Messages_Hash_Map.NETWORK_ERROR_TITLE,
                    Error_Messages_Hash_Map.NETWORK_ERROR_MESSAGE);
        }
        else
        {
            showLoader();
            // A PublishSubject reaches only current subscribers, so whatever consumes getOfferList
            // must subscribe before this point.
            getOfferList.onNext(bParams);
        }
        FontUtils.setDefaultFont(getActivity(), getActivity().findViewById(android.R.id.content));
    }

    /**
     * AndroidAnnotations passes in the adapter's item at the tapped position.
     */
    @ItemClick(R.id.offers_list_view)
    void listOfferClicked(AvailOffersList availOffersList)
    {
        // The OFFERS_LIST marker is what OfferDetailFragment checks before it reads offer_id.
        OfferDetailActivity_.intent(this).extra("OFFERS_LIST","OFFER_ID").extra("offer_id",availOffersList.getOffer_id()).start();
    }

    private void offerDetails(AvailOffersList availOffersList)
    {
    }

    @Override
    public Observable<BlankParams> getOfferList()
    {
        return bindObservable(getOfferList.asObservable());
    }

    @UiThread
    @IgnoredWhenDetached
    @Override
    public void getOfferListSucceeded(ApiResponse<List<AvailOffersList>> response)
    {
        hideLoader();

        // An empty list leaves the adapter unset and reveals the placeholder instead.
        if (response.getResponse().size()>0)
        {
            offers_list_view.setAdapter(new CustomListAdapter(response.getResponse(),
                    new Func0()
                    {
                        @Override
                        public Object call()
                        {

                            return offersItemView();
                        }

                    }));
        }
        else
        {
            linear_no_offers.setVisibility(View.VISIBLE);
        }

    }

    final OffersItemView offersItemView()
    {
        OffersItemView item = OffersItemView_.build(getActivity());
        return item;
    }


}
