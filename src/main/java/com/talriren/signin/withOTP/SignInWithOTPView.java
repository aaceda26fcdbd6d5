/*
 * The contract between the OTP sign-in screen and its presenter: three observable request streams
 * go out, and callbacks for generated, resent and validated OTP results come back in.
 */
package com.talriren.signin.withOTP;

import com.talriren.BaseView;
import com.talriren.User;
import com.talriren.network.ApiResponse;

import java.util.List;

import rx.Observable;

public interface SignInWithOTPView extends BaseView
{
    void otpGenerated(ApiResponse resp);
    void resendig_otp(ApiResponse resp);
    Observable<OTPCredentialForSignin> validateOtp();
    Observable<GenerateOptParamsForSignIn> generateOtp();
    void otpValidated(ApiResponse<List<User>> apiResponse);
    Observable<GenerateOptParamsForSignIn> resend_sign_in_otp();
}
