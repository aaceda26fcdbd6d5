/*
 * Declares the logout request as a call that returns a stream of API responses.
 */
package com.talriren.logout;

import com.talriren.network.ApiResponse;

import rx.Observable;

public interface LogoutModel {
    Observable<ApiResponse> logoutUser(String userId);
}
