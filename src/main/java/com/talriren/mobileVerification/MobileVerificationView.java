/*
 * Defines what the presenter needs from the screen: three observables emit user requests, and
 * matching callbacks receive the API responses.
 */
package com.talriren.mobileVerification;

import com.talriren.BaseView;
import com.talriren.network.ApiResponse;

import rx.Observable;

public interface MobileVerificationView extends BaseView{

    /**
     * Each value emitted here becomes one model request; failures arrive through the inherited
     * error method.
     */
    Observable<GenerateOptParams> generateOtp();

    void otpGenerated(ApiResponse apiResponse);

    Observable<OTPCredential> validateOtp();

    void otpValidated(ApiResponse apiResponse);

    Observable<TCParams> validateTC();

    void tcValidated(ApiResponse apiResponse);
}
