/*
 * Implements the service-request model by passing every argument unchanged to the network API
 * service, so callers get that call's observable, responses and errors directly.
 */
package com.talriren.rsaServices.ServiceRequest;

import com.talriren.network.ApiResponse;
import com.talriren.network.ApiService;

import rx.Observable;

public class ServiceApiServiceRequestModel implements ServiceRequestModel {
    private ApiService service;

    public ServiceApiServiceRequestModel(ApiService service) {
        this.service = service;
    }

    @Override
    public Observable<ApiResponse> service_request(String package_id, String service_id, String user_id, String ud_id, String lat_location, String long_location) {
        return service.service_request(package_id,service_id,user_id,ud_id,lat_location,long_location);
    }
}
