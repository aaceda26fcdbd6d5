/*
 * Contract for the OTP screen: it emits entered credentials and receives the validation response.
 */
package com.talriren.otp;

import com.talriren.BaseView;
import com.talriren.mobileVerification.OTPCredential;
import com.talriren.network.ApiResponse;

import rx.Observable;

interface OTPView extends BaseView {
    Observable<OTPCredential> otpObtained();
     void OTPResponse(ApiResponse apiResponse);
}
