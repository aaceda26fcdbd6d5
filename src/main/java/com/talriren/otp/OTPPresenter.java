package com.talriren.otp;

public class OTPPresenter {
    /**
     * Sends the mobile and code to the model on each submit. Responses and errors go back to the
     * view.
     */
    public OTPPresenter( OTPView view, OTPTransactionModel model) {
        view.otpObtained().subscribe((OTPParams otpParams) ->
                model.userOTPDetails(otpParams.getMobile(),otpParams.getOtp())
                        .subscribe(view::OTPResponse,view::error));
    }
}
