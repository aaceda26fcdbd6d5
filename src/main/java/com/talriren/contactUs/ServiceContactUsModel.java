/*
 * Implements the contact model by passing all six arguments unchanged to ApiService.userContactUs.
 * Building and running the request therefore happen entirely inside ApiService.
 */
package com.talriren.contactUs;

import com.talriren.network.ApiResponse;
import com.talriren.network.ApiService;

import rx.Observable;

public class ServiceContactUsModel implements ContactUsModel {

    private ApiService apiService;

    public ServiceContactUsModel(ApiService apiService){
        this.apiService=apiService;
    }

    @Override
    public Observable<ApiResponse> contactUsUser(String userId, String name, String emailId, String contactNumber, String message, String ipAddress) {
        return apiService.userContactUs(userId,name,emailId,contactNumber,message,ipAddress);
    }
}
