/*
 * Links view and model at construction. Each parameter set the view emits starts one model
 * request; its response goes to the view's result callback, and any failure goes to its error
 * callback.
 */
package com.talriren.rsaServices.ServiceRequest;

public class ServiceRequestPresenter {
    public ServiceRequestPresenter(ServiceRequestView view , ServiceRequestModel model) {
        view.putServiceRequest().subscribe(serviceRequestParam -> {
            model.service_request(serviceRequestParam.getPackage_id() , serviceRequestParam.getService_id() , serviceRequestParam.getUser_id() , serviceRequestParam.getUd_id() , serviceRequestParam.getLat_location() , serviceRequestParam.getLong_location())
            .subscribe(view::getServiceRequestResult,view::error);
        });
    }
}
