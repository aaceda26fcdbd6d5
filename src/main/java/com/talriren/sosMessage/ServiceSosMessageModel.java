/*
 * Implements the SOS message model by passing each request's user id, location name and lat-long
 * straight to the injected ApiService.
 */
package com.talriren.sosMessage;

import com.talriren.network.ApiResponse;
import com.talriren.network.ApiService;

import rx.Observable;

public class ServiceSosMessageModel implements SosMessageModel{

    private ApiService service;

    public ServiceSosMessageModel(ApiService service){
        this.service = service;
    }

    @Override
    public Observable<ApiResponse> sendSOSMessage(SosMessageParams sosMessageParams) {
        // The Observable is returned as it is, so the caller decides when to subscribe.
        return service.sendSOSMessage(sosMessageParams.getUser_id(),sosMessageParams.getCurrent_location_name(),sosMessageParams.getCurrent_lat_long());
    }
}
