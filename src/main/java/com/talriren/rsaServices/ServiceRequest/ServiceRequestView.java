/*
 * View side of the service request flow: it emits request parameters and receives the resulting
 * API response.
 */
package com.talriren.rsaServices.ServiceRequest;

import com.talriren.BaseView;
import com.talriren.network.ApiResponse;

import rx.Observable;

public interface ServiceRequestView extends BaseView {

    Observable<ServiceRequestPeram> putServiceRequest();
    void getServiceRequestResult (ApiResponse apiResponse) ;

}
