/*
 * Backs the services model with ApiService, passing its getRSAServices observable through
 * unchanged so errors reach the presenter's error callback.
 */
package com.talriren.rsaServices;

import com.talriren.network.ApiResponse;
import com.talriren.network.ApiService;

import java.util.List;

import rx.Observable;

public class ServiceRsaAPIModel implements RsaServicesModel {
    private ApiService service;

    public ServiceRsaAPIModel (ApiService service) {
        this.service = service;
    }

    @Override
    public Observable<ApiResponse<List<RsaServices>>> getRSAServices() {
        return service.getRSAServices();
    }
}
