/*
 * Offer-list model backed by the API service: getOfferList takes no input and returns the
 * service's observable without transforming it.
 */
package com.talriren.offers;

import com.talriren.network.ApiResponse;
import com.talriren.network.ApiService;

import java.util.List;

import rx.Observable;

public class ServiceOffersListModel implements OffersListModel{
    private ApiService service;

    public ServiceOffersListModel(ApiService apiService) {
       this.service=apiService;
    }

    @Override
    public Observable<ApiResponse<List<AvailOffersList>>> getOfferList() {
        return service.getOfferList();
    }
}
