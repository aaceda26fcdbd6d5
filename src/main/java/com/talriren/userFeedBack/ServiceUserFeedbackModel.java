/*
 * Implements UserFeedbackModel by passing the user id and message straight to
 * ApiService.userFeedback. It returns that Observable unchanged and keeps no state besides the
 * service.
 */
package com.talriren.userFeedBack;

import com.talriren.network.ApiResponse;
import com.talriren.network.ApiService;

import rx.Observable;

public class ServiceUserFeedbackModel implements UserFeedbackModel {
    private ApiService apiService;

    public ServiceUserFeedbackModel(ApiService apiService) {
        this.apiService = apiService;
    }

    @Override
    public Observable<ApiResponse> userFeedback(String userId, String message) {
        return apiService.userFeedback(userId,  message);
    }
}
