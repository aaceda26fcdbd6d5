/*
 * Connects three view event streams (generate, resend and validate OTP) to the matching model
 * calls. Each success goes to its own view callback, and any failure goes to view.error. All
 * subscriptions are made in the constructor, so the view's observables must already exist when the
 * presenter is created.
 */
package com.talriren.signin.withOTP;

import com.talriren.AuthModel;

public class SignInWithOTPPresenter
{
    public SignInWithOTPPresenter(SignInWithOTPView view, AuthModel model) {

        view.generateOtp().subscribe(generateOptParamsForSignIn ->
        {

                model.generateOtp(generateOptParamsForSignIn).subscribe
                        (view::otpGenerated,view::error);

        });

        view.resend_sign_in_otp().subscribe(generateOptParamsForSignIn -> {
            model.resend_sign_in_otp(generateOptParamsForSignIn).subscribe(
                    view::resendig_otp,view::error);
        } );


        view.validateOtp().subscribe(otpcredentialForSignin ->
        {

                model.validateOtp(otpcredentialForSignin).subscribe
                        (view::otpValidated, view::error);

        });

    }
}
