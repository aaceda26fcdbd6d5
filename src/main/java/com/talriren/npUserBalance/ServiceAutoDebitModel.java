/*
 * Implements AutoDebitModel by delegating straight to the ApiService given at construction, with
 * no caching or transformation.
 */
package com.talriren.npUserBalance;

import com.talriren.UserBalance;
import com.talriren.network.ApiResponse;
import com.talriren.network.ApiService;

import java.util.List;

import rx.Observable;

public class ServiceAutoDebitModel implements AutoDebitModel{

    private ApiService service;

    public ServiceAutoDebitModel(ApiService service) {
        this.service = service;
    }

    @Override
    public Observable<ApiResponse<List<UserBalance>>> autoDebitPendingBalance(AutoDebitParams autoDebitParams) {
        // Unpacks the params into user id, prepaidTaken and ride id, in that order, and returns
        // the service's observable as is.
        return service.autoDebitPendingPalance(autoDebitParams.getUser_id(), autoDebitParams.getPrepaidTaken(), autoDebitParams.getRide_id());
    }
}
