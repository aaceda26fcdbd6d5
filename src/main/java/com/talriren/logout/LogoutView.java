/*
 * Declares the screen side of logout: a stream of requests and a handler for replies.
 */
package com.talriren.logout;

import com.talriren.BaseView;
import com.talriren.network.ApiResponse;

import rx.Observable;

public interface LogoutView extends BaseView {
    Observable<LogoutParams> logoutUser();
    void logoutUserResponce(ApiResponse apiResponse);
}
