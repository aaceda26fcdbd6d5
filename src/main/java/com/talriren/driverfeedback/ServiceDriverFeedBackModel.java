/*
 * Implements the feedback model by passing all four strings, unchanged and in order, to the
 * ApiService feedback call.
 */
package com.talriren.driverfeedback;

import com.talriren.network.ApiResponse;
import com.talriren.network.ApiService;

import rx.Observable;

public class ServiceDriverFeedBackModel implements DriverFeedBackModel {
    private ApiService apiService;

    public ServiceDriverFeedBackModel(ApiService apiService) {
        this.apiService = apiService;
    }

    @Override
    public Observable<ApiResponse> driverFeedBackDetails(String userId, String driverId, String feedBack, String rating) {
        // Returns the service's Observable directly, so threading and when the request runs depend
        // on that Observable and whoever subscribes.
        return apiService.driverFeedBack(userId, driverId, feedBack, rating);
    }
}
