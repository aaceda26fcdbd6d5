/*
 * Shows the details of one offer. On start it reads the offer id from the launching intent. If the
 * device is online, it shows a loader and pushes the request parameters into a subject that the
 * presenter listens on. The success callback hides the loader, loads the first row's image into
 * the header through Fresco, and gives the list a CustomListAdapter over the rows, with a factory
 * for item views.
 */
package com.talriren.offers;

import android.net.Uri;
import android.widget.ListView;

import com.talriren.BaseFragment;
import com.talriren.CustomListAdapter;
import com.talriren.Error_Messages_Hash_Map;
import com.talriren.FontUtils;
import com.talriren.R;
import com.talriren.Util;
import com.talriren.Utility;
import com.talriren.network.ApiResponse;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.IgnoredWhenDetached;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import rx.Observable;
import rx.functions.Func0;
import rx.subjects.PublishSubject;

@EFragment(R.layout.fragment_offer_details)
public class OfferDetailFragment extends BaseFragment implements OffersDetailView
{

    /**
     * Requests leave the fragment through this subject; getOfferDetails exposes it as a stream of
     * OfferDetailsParams.
     */
    PublishSubject getOfferDetails = PublishSubject.create();
    private String offerId;
    OfferDetailsParams offerDetailsParams;
    MyOfferDetailsAdapter myOfferDetailsAdapter;
    @ViewById(R.id.offers_details_list_view)
    ListView offers_details_list_view;
    AvailOffersList availOffersList;
    @ViewById(R.id.offer_image)
    SimpleDraweeView image;
    String path;

    @AfterViews
    void init()
    {
        // The id is read only when the launcher set OFFERS_LIST to OFFER_ID, as OffersListFragment
        // does on item click.
        if (getActivity().getIntent().getStringExtra("OFFERS_LIST").equals("OFFER_ID"))
        {
            offerId= getActivity().getIntent().getStringExtra("offer_id");
            offerDetailsParams = new OfferDetailsParams();
            offerDetailsParams.setOffer_id(offerId);
        }

        if (!Util.checkConnection(getActivity()))
        {
            // When offline, no request is sent and the loader never shows.
            Utility.showToast(getActivity(), Error_Messages_Hash_Map.NETWORK_ERROR_TITLE,
                    Error_Messages_Hash_Map.NETWORK_ERROR_MESSAGE);
        }
        else
        {
            showLoader();
            // A PublishSubject delivers only to subscribers present at emission, so the presenter
            // must already be subscribed when this runs.
            getOfferDetails.onNext(offerDetailsParams);
        }
        FontUtils.setDefaultFont(getActivity(), getActivity().findViewById(android.R.id.content));
    }



    @Override
    public Observable<OfferDetailsParams> getOfferDetails()
    {
        return bindObservable(getOfferDetails.asObservable());
    }

    @Override
    @UiThread
    @IgnoredWhenDetached
    public void getOfferdetailsSucceeded(ApiResponse<List<AvailOffersDetails>> response)
    {
        hideLoader();
        // The header uses the first row's image only. An empty response list leaves it unset.
        if (!response.getResponse().isEmpty())
        {
            path = response.getResponse().get(0).getOffer_image();
            setImage();
        }

        // The factory gives the adapter a new OfferDetailsItemView each time it asks for one.
        offers_details_list_view.setAdapter(new CustomListAdapter(response.getResponse(),new Func0() {
            @Override
            public Object call() {
                return offerDetailsItemView();
            }

        }));
    }

    private void setImage()
    {
        // The image is decoded resized to fit 150 by 150 pixels, rendered progressively, and
        // rotated according to its EXIF orientation.
        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(path))
                .setResizeOptions(new ResizeOptions(150, 150))
                .setProgressiveRenderingEnabled(true)
                .setProgressiveRenderingEnabled(true)
                .setAutoRotateEnabled(true)
                .build();

        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(imageRequest)
                .setOldController(image.getController())
                .build();

        image.setController(controller);
    }

    final OfferDetailsItemView offerDetailsItemView()
    {
        OfferDetailsItemView item = OfferDetailsItemView_.build(getActivity());
        return item;
    }

}
