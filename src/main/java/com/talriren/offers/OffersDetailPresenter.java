/*
 * Connects a detail view to a detail model inside its constructor. Each parameters object the view
 * emits triggers a model request for that offer id. The response goes to the view's success
 * callback, and any error goes to the view's error handler.
 */
package com.talriren.offers;

import com.talriren.network.ApiResponse;

import java.util.List;

import rx.functions.Action1;

public class OffersDetailPresenter
{
    public OffersDetailPresenter(final OffersDetailView view, final OffersDetailModel model)
    {
        view.getOfferDetails().subscribe(new Action1<OfferDetailsParams>() {
            @Override
            public void call(OfferDetailsParams offerDetailsParams) {
                // A new inner subscription starts for each emission, so two emissions issue two
                // requests.
                model.getOfferDetails(offerDetailsParams.getOffer_id()).subscribe(
                        new Action1<ApiResponse<List<AvailOffersDetails>>>() {
                            @Override
                            public void call(ApiResponse<List<AvailOffersDetails>> response) {
                                view.getOfferdetailsSucceeded(response);

                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                view.error(throwable);

                            }
                        });

            }
        });

    }
}
