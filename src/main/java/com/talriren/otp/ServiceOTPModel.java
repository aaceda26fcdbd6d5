/*
 * OTP model backed by the API service: userOTPDetails passes the mobile and the code, in that
 * order, to validateOtp and returns its observable unchanged.
 */
package com.talriren.otp;

import com.talriren.network.ApiResponse;
import com.talriren.network.ApiService;

import rx.Observable;

public class ServiceOTPModel implements OTPTransactionModel {
    private ApiService apiService;

    public ServiceOTPModel(ApiService apiService) {
        this.apiService=apiService;
    }

    @Override
    public Observable<ApiResponse> userOTPDetails(String mobile, String otp) {
        return apiService.validateOtp(mobile,otp);
    }
}
