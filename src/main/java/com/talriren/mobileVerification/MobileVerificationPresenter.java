/*
 * Connects the view's three request streams to matching model calls, passing each model result to
 * a view callback and each failure to the view's error method.
 */
package com.talriren.mobileVerification;

import com.talriren.AuthModel;

public class MobileVerificationPresenter {

    public MobileVerificationPresenter(MobileVerificationView view, AuthModel model){

        // Every emitted value starts its own inner subscription, so repeated emissions produce
        // independent requests and independent callbacks.
        view.generateOtp().subscribe(
                generateOptParams -> model.generateOtp(generateOptParams).subscribe(
                        view::otpGenerated, view::error
                )
        );

        view.validateOtp().subscribe(
                otpCredential -> model.validateOtp(otpCredential).subscribe(
                        view::otpValidated, view::error
                )
        );

        view.validateTC().subscribe(
                tcParams -> model.validateTC(tcParams).subscribe(
                        view::tcValidated, view::error
                )
        );
    }
}
