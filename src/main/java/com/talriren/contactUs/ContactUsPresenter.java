/*
 * Connects view and model: each ContactUsParams the view emits triggers one model call. That
 * call's response, or its error, is routed back to the view.
 */
package com.talriren.contactUs;

import com.talriren.network.ApiResponse;

import rx.Observable;

public class ContactUsPresenter {

    public ContactUsPresenter(ContactUsView contactUsView,ContactUsModel contactUsModel){
        contactUsView.contactUsUser().subscribe(contactUsParams -> {
            Observable<ApiResponse> apiResponseObservable=contactUsModel.contactUsUser(contactUsParams.getUserId(),contactUsParams.getName(),contactUsParams.getEmail(),contactUsParams.getPhone(),contactUsParams.getMessage(),contactUsParams.getIpAddress());
            apiResponseObservable.subscribe(contactUsView::contactUsUserResponse,contactUsView::error);
        });
    }
}
