/*
 * Contract for the offer-list screen: it emits blank-parameter requests and receives the
 * offer-list response.
 */
package com.talriren.offers;

import com.talriren.BaseView;
import com.talriren.network.ApiResponse;
import com.talriren.userCars.BlankParams;

import java.util.List;

import rx.Observable;

public interface OffersListView extends BaseView{
    Observable<BlankParams> getOfferList();
    void getOfferListSucceeded(ApiResponse<List<AvailOffersList>> offersListapiresponse);
}
