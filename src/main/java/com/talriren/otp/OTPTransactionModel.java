/*
 * Package-private contract for validating a mobile number's one-time code.
 */
package com.talriren.otp;

import com.talriren.network.ApiResponse;

import rx.Observable;

interface OTPTransactionModel {
    Observable<ApiResponse> userOTPDetails(String mobile, String otp);
}
