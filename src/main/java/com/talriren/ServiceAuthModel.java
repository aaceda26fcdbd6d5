/*
 * Implements AuthModel by unpacking each parameter object into the positional arguments of the
 * matching ApiService method and returning that method's Observable unchanged. Besides the
 * injected service it holds no state, and it adds no checks, retries or threading. The OTP calls
 * come in two families: the registration ones take GenerateOptParams or OTPCredential, and the
 * sign-in ones take the ForSignIn types, so Java picks the endpoint by the argument's type.
 */
package com.talriren;

import com.talriren.mobileVerification.GenerateOptParams;
import com.talriren.mobileVerification.OTPCredential;
import com.talriren.mobileVerification.TCParams;
import com.talriren.network.ApiResponse;
import com.talriren.network.ApiService;
import com.talriren.signin.SignInCredential;
import com.talriren.signin.withOTP.GenerateOptParamsForSignIn;
import com.talriren.signin.withOTP.OTPCredentialForSignin;

import java.util.List;

import rx.Observable;

public class ServiceAuthModel implements AuthModel {

    /**
     * The only dependency; every method delegates to it.
     */
    private ApiService service;

    public ServiceAuthModel(ApiService service) {
        this.service = service;
    }

    @Override
    public Observable<ApiResponse> generateOtp(GenerateOptParams generateOptParams) {
        return service.generateOtp(
                generateOptParams.getMobile(), generateOptParams.getIpAdress(), generateOptParams.getPos()
        );
    }

    @Override
    public Observable<ApiResponse> validateOtp(OTPCredential otpCredential) {
        // Checks a registration OTP with only mobile and otp; unlike the sign-in overload it sends
        // no device fields and returns no user list.
        return service.validateOtp(otpCredential.getMobile(), otpCredential.getOtp());
    }

    @Override
    public Observable<ApiResponse> validateTC(TCParams tcParams) {
        return service.validateTC(tcParams.getMobile(), tcParams.getUserAction());
    }

    @Override
    public Observable<ApiResponse<List<User>>> signIn(SignInCredential signInCredential) {
        // Arguments are matched by position to ApiService.signin, so the order here must follow
        // its parameter list; if two neighbouring parameters share a type, a swap still compiles
        // and sends the values under the wrong names.
        return service.signin(signInCredential.getEmail(), signInCredential.getPassword(),
                signInCredential.getGcm_token(), signInCredential.getDevice_id(), signInCredential.getDevice_token(),
                signInCredential.getDevice_type(), signInCredential.getIp_address(), signInCredential.getLat_lng(),signInCredential.getPass_type(),
                signInCredential.getAppVersion(),signInCredential.getAppVersionName(),signInCredential.getDevice_manufact(),signInCredential.getDevice_model(),
                signInCredential.getDevice_product(),signInCredential.getOsVersion());
    }

    @Override
    public Observable<ApiResponse<List<User>>> signUp(User user) {
        // Same positional rule as signIn: nineteen User getters in the order of
        // ApiService.signup's parameters, with the image sent both as a URL and as the image
        // value.
        return service.signup(
                user.getFirstname(), user.getLastname(), user.getEmailid(), user.getPassword(),
                user.getDeviceId(), user.getDeviceType(), user.getPhone(), user.getIpAddress(), user.getGcmToken(), user.getImageUrl(), user.getImage(),user.getAuth_type() , user.getAppVersion(),user.getAppVersionName() ,user.getRefereeMobile(),user.getDevice_manufact(),user.getDevice_model(),
                user.getDevice_product(),user.getOsVersion());
    }

    @Override
    public Observable<ApiResponse> check_is_local(String lat_lang) {
        // Passes the combined lat/lng string through untouched; the caller builds its format.
        return service.check_is_local(lat_lang);
    }

    @Override
    public Observable<ApiResponse> generateOtp(GenerateOptParamsForSignIn generateOptParams) {
        return service.generateOtpForSignin(
                generateOptParams.getMobile(), generateOptParams.getIpAdress(), generateOptParams.getPos()
        );
    }

    @Override
    public Observable<ApiResponse> resend_sign_in_otp(GenerateOptParamsForSignIn generateOptParams) {
        // Takes the same three values as the sign-in generateOtp but calls the resend endpoint.
        return service.resend_sign_in_otp(
                generateOptParams.getMobile(), generateOptParams.getIpAdress(), generateOptParams.getPos()
        );
    }

    @Override
    public Observable<ApiResponse<List<User>>> validateOtp(OTPCredentialForSignin otpCredential) {
        // OTP sign-in: after mobile and otp it sends the same device and app fields, in the same
        // order, as signIn, and like signIn it returns the user list.
        return service.validateOtpForSignin(otpCredential.getMobile(), otpCredential.getOtp(), otpCredential.getGcm_token(),otpCredential.getDevice_id(),otpCredential.getDevice_token(),
                otpCredential.getDevice_type(), otpCredential.getIp_address(), otpCredential.getLat_lng(),otpCredential.getPass_type(),otpCredential.getAppVersion(),otpCredential.getAppVersionName(),otpCredential.getDevice_manufact(),otpCredential.getDevice_model(),
                otpCredential.getDevice_product(),otpCredential.getOsVersion());

    }
}
