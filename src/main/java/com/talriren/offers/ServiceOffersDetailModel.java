/*
 * Offer-detail model backed by the API service: the offer id passes through unchanged, and the
 * service's observable of detail lists is returned as is.
 */
package com.talriren.offers;

import com.talriren.network.ApiResponse;
import com.talriren.network.ApiService;

import java.util.List;

import rx.Observable;

public class ServiceOffersDetailModel implements OffersDetailModel {
    private ApiService service;

    public ServiceOffersDetailModel(ApiService apiService) {
        this.service=apiService;
    }

    @Override
    public Observable<ApiResponse<List<AvailOffersDetails>>> getOfferDetails(String offer_id) {
        return service.getOfferDetails(offer_id);
    }
}
