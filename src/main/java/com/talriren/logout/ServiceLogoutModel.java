/*
 * Carries out logout requests through the API service.
 */
package com.talriren.logout;

import com.talriren.network.ApiResponse;
import com.talriren.network.ApiService;

import rx.Observable;

public class ServiceLogoutModel implements LogoutModel {
    private ApiService service;

    public ServiceLogoutModel(ApiService service) {
        this.service = service;
    }

    @Override
    public Observable<ApiResponse> logoutUser(String userId) {
        // The service returns the Observable as is, so the service call decides when the network
        // request is made.
        return service.logoutUser(userId);
    }
}
