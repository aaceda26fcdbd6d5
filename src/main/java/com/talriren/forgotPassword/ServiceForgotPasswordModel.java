/*
 * Implements the model by passing the mobile number and IP straight to ApiService.forgotPassword
 * and returning its Observable unchanged. The service comes from the constructor and is reused for
 * every call.
 */
package com.talriren.forgotPassword;

import com.talriren.network.ApiResponse;
import com.talriren.network.ApiService;

import rx.Observable;

public class ServiceForgotPasswordModel implements ForgotPasswordModel {
    private ApiService service;

    public ServiceForgotPasswordModel(ApiService service) {
        this.service = service;
    }


    @Override
    public Observable<ApiResponse> forgotPassword(String mobile,String ip) {
        return service.forgotPassword(mobile, ip);
    }
}
