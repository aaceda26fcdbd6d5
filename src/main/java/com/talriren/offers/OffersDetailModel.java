/*
 * Declares the source of offer detail rows, fetched for one offer id as an observable response.
 */
package com.talriren.offers;

import com.talriren.network.ApiResponse;

import java.util.List;

import rx.Observable;

public interface OffersDetailModel
{
    public Observable<ApiResponse<List<AvailOffersDetails>>> getOfferDetails(String offerId);
}
