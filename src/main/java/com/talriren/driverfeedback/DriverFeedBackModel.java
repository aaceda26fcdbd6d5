/*
 * Sends a user's rating and feedback for a driver and returns the server's reply as an Observable.
 */
package com.talriren.driverfeedback;

import com.talriren.network.ApiResponse;

import rx.Observable;

interface DriverFeedBackModel {

    Observable<ApiResponse> driverFeedBackDetails(String userId, String driverId, String feedBack, String rating);
}
