/*
 * Declares what a detail screen offers its presenter: a stream of request parameters and a
 * callback for the fetched rows.
 */
package com.talriren.offers;

import com.talriren.BaseView;
import com.talriren.network.ApiResponse;

import java.util.List;

import rx.Observable;

public interface OffersDetailView extends BaseView
{
    public Observable<OfferDetailsParams> getOfferDetails();
    public void getOfferdetailsSucceeded(ApiResponse<List<AvailOffersDetails>> response);
}
