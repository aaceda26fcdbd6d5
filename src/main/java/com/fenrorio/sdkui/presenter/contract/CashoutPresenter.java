/*
 * Hooks between the cashout view and the cashout model: request methods for OTP, token and
 * cashout, and the result callbacks CashoutModelImpl invokes on each SDK call's success or error.
 */
package com.fenrorio.sdkui.presenter.contract;

import com.citrus.sdk.classes.AccessToken;
import com.citrus.sdk.classes.CashoutInfo;
import com.citrus.sdk.classes.CitrusUMResponse;
import com.citrus.sdk.response.CitrusError;
import com.citrus.sdk.response.PaymentResponse;

public interface CashoutPresenter {
    void onCashoutStart();

    void onTokenReceived(AccessToken token);

    void onCashoutInfoReady(CashoutInfo info);

    void onCashoutWithOtp(CashoutInfo info,String otp);

    void onCashoutError(CitrusError e);

    void onOtpSent(CitrusUMResponse citrusUMResponse);

    void onCashoutSuccess(PaymentResponse responseObject);

    void onOtpRequested(String mobileNo);

    /**
     * Its parameters differ from CashoutModelImpl.requestAccessToken, which takes reason, account
     * number, phone number, IFSC and OTP.
     */
    void onTokenRequested(String reason, String mobileno, String emailid, String bankAccountNo, String ifsc);

    void onCashoutRequested(CashoutInfo info);

    void onCashoutFailure(CitrusError e);

    void onOtpFailure(CitrusError e);

    void onTokenFailure(CitrusError e);
}
