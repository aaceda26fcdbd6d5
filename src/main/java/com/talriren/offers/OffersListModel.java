/*
 * Declares the source of the full offer list, fetched with no arguments as an observable response.
 */
package com.talriren.offers;

import com.talriren.network.ApiResponse;

import java.util.List;

import rx.Observable;

public interface OffersListModel
{
    public Observable<ApiResponse<List<AvailOffersList>>> getOfferList();
}
