/*
 * Contract for sending one service request, returning the API response as an observable.
 */
package com.talriren.rsaServices.ServiceRequest;

import com.talriren.network.ApiResponse;

import rx.Observable;

public interface ServiceRequestModel {
    Observable<ApiResponse> service_request(String package_id,String service_id,String user_id,String ud_id,String lat_location,String long_location) ;

}
