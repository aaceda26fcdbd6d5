/*
 * Supplies SOS details by passing the user ID straight to the API service's request and returning
 * its observable unchanged, with no caching, mapping or error handling.
 */
package com.talriren.sos;

import com.talriren.UserSOS;
import com.talriren.network.ApiResponse;
import com.talriren.network.ApiService;

import java.util.List;

import rx.Observable;

public class ServiceSOSModel implements SOSModel {
    private ApiService service;

    public ServiceSOSModel(ApiService service) {
        this.service = service;

    }

    @Override
    public Observable<ApiResponse<List<UserSOS>>> getSOSDetails(String id) {
        return service.getSOSDetails(id);
    }


}
