/*
 * Implements the password model by forwarding the mobile number and new password straight to
 * ApiService's updateUserPassword call.
 */
package com.talriren.updatepassword;

import com.talriren.network.ApiResponse;
import com.talriren.network.ApiService;

import rx.Observable;

public class ServiceUpdatePasswordModel implements UpdatePasswordTransactionModel{

    private ApiService apiService;

    public ServiceUpdatePasswordModel(ApiService apiService) {
        this.apiService = apiService;
    }

    @Override
    public Observable<ApiResponse> updatePasswordDetails(String mobile, String password) {
        // The returned observable is handed back unchanged for the presenter to subscribe to.
        return apiService.updateUserPassword(mobile,password);
    }
}
