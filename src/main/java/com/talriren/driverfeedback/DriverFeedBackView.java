/*
 * The screen contract: it emits submitted feedback parameters and receives the request's reply.
 */
package com.talriren.driverfeedback;

import com.talriren.BaseView;
import com.talriren.network.ApiResponse;

import rx.Observable;

interface DriverFeedBackView extends BaseView {

    Observable<DriverFeedBackParams> driverFeedBack();

    void driverFeedBackResponse(ApiResponse response);
}
