/*
 * Each credential the view emits triggers OTP validation through the model, and the response or
 * error is handed back to the view.
 */
package com.talriren.otp;

import com.talriren.mobileVerification.OTPCredential;

public class OTPPresenter {
    public OTPPresenter( OTPView view, OTPTransactionModel model) {
        view.otpObtained().subscribe((OTPCredential otpParams) ->
                model.userOTPDetails(otpParams.getMobile(),otpParams.getOtp())
                        .subscribe(view::OTPResponse,view::error));
    }
}
