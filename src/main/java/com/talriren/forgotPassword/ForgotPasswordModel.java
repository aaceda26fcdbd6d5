/*
 * Contract for sending a forgot-password request for a mobile number and IP address and getting
 * back an ApiResponse stream.
 */
package com.talriren.forgotPassword;

import com.talriren.network.ApiResponse;

import rx.Observable;

public interface ForgotPasswordModel {
    Observable<ApiResponse> forgotPassword(String mobile,String ip);
}
