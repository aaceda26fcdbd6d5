/*
 * Declares the authentication operations, each returning an RxJava Observable of an ApiResponse,
 * for account creation, sign-in and one-time-password steps. generateOtp and validateOtp are
 * overloaded, and the parameter type picks the flow: the mobileVerification types select mobile
 * verification, and the withOTP types select sign-in with an OTP.
 */
package com.talriren;

import com.talriren.mobileVerification.GenerateOptParams;
import com.talriren.mobileVerification.OTPCredential;
import com.talriren.mobileVerification.TCParams;
import com.talriren.network.ApiResponse;
import com.talriren.signin.SignInCredential;
import com.talriren.signin.withOTP.GenerateOptParamsForSignIn;
import com.talriren.signin.withOTP.OTPCredentialForSignin;

import java.util.List;

import rx.Observable;

public interface AuthModel {

    Observable<ApiResponse<List<User>>> signUp(User user);

    Observable<ApiResponse<List<User>>> signIn(SignInCredential signInCredential);

    Observable<ApiResponse> generateOtp(GenerateOptParams generateOptParams);

    Observable<ApiResponse> validateTC(TCParams tcParams);

    Observable<ApiResponse> validateOtp(OTPCredential otpCredential);

    Observable<ApiResponse> check_is_local(String email);

    /**
     * Overload selected by GenerateOptParamsForSignIn, separate from the mobile verification
     * generateOtp above.
     */
    Observable<ApiResponse> generateOtp(GenerateOptParamsForSignIn generateOptParams);

    Observable<ApiResponse> resend_sign_in_otp(GenerateOptParamsForSignIn generateOptParams);

    Observable<ApiResponse<List<User>>> validateOtp(OTPCredentialForSignin otpCredentialForSignin);
}
