/*
 * Wraps the payment SDK's cashout calls and forwards each asynchronous result to a
 * CashoutPresenter. These calls are saving cashout info, sending an OTP, requesting an access
 * token and performing the cashout. Each method passes an anonymous Callback whose success method
 * calls a local helper that invokes the matching presenter success hook, while error invokes the
 * matching failure hook. The access-token request goes through a PlugPlayApiClient obtained in the
 * constructor, and the other three calls go to the CitrusClient.
 */
package com.fenrorio.sdkui.api.impl;

import android.content.Context;

import com.citrus.sdk.Callback;
import com.citrus.sdk.CitrusClient;
import com.citrus.sdk.classes.AccessToken;
import com.citrus.sdk.classes.CashoutInfo;
import com.citrus.sdk.classes.CitrusUMResponse;
import com.citrus.sdk.response.CitrusError;
import com.citrus.sdk.response.CitrusResponse;
import com.citrus.sdk.response.PaymentResponse;
import com.fenrorio.sdkui.presenter.api.CashoutActions;
import com.fenrorio.sdkui.presenter.contract.CashoutPresenter;
import com.fenrorio.sdkui.ui.api.PlugPlayApiClient;

public class CashoutModelImpl implements CashoutActions {
    private final CashoutPresenter presenter;
    private final CitrusClient client;
    /**
     * Obtained once in the constructor from the context and the client's environment, and used
     * only by requestAccessToken.
     */
    private PlugPlayApiClient tokenClient;

    public CashoutModelImpl(CashoutPresenter presenter, CitrusClient client, Context context) {
        this.presenter = presenter;
        this.client = client;
        // Reads the environment from the client, so the client must already be non-null when the
        // constructor runs.
        tokenClient = PlugPlayApiClient.getInstance(context,client.getEnvironment());
    }

    @Override
    public void saveCashoutInfo(CashoutInfo info) {
        // A successful save is reported as onCashoutStart rather than through a save-specific
        // hook, and a failed save goes to onCashoutError.
        client.saveCashoutInfo(info, new Callback<CitrusResponse>() {
            public void onSaveResponse(CitrusResponse citrusResponse) {
                presenter.onCashoutStart();
            }

            @Override
            public void error(CitrusError e) {
                presenter.onCashoutError(e);
            }

            @Override
            public void success(CitrusResponse o) {
                onSaveResponse(o);
            }
        });
    }

    @Override
    public void sendOtp(final String mobile) {
        // The two fixed string arguments are passed as they stand and only the mobile number
        // varies. Success hands the raw response to onOtpSent, and failure goes to onOtpFailure.
        client.sendOneTimePassword("SDK", "MOBILE", mobile, new Callback<CitrusUMResponse>() {

            public void onOtpResponse(CitrusUMResponse citrusUMResponse) {
                presenter.onOtpSent(citrusUMResponse);
            }

            @Override
            public void error(CitrusError e) {
                presenter.onOtpFailure(e);
            }


            @Override
            public void success(CitrusUMResponse o) {
                onOtpResponse(o);
            }
        });
    }

    @Override
    public void requestAccessToken(final String reason,final  String bankAccountNumber,final  String phoneNumer,String ifsc,final String otp) {
        // The token client's requestAccessToken takes ifsc and otp before the phone number, which
        // differs from this method's parameter order; keep that order when editing.
        tokenClient.requestAccessToken(reason,bankAccountNumber,ifsc,otp, phoneNumer,new Callback<AccessToken>() {
            // A token arriving here goes to onTokenReceived, and any token error goes to
            // onTokenFailure.
            public void onTokenResponse(AccessToken accessToken) {
                presenter.onTokenReceived(accessToken);
            }

            @Override
            public void error(CitrusError e) {
                presenter.onTokenFailure(e);
            }


            @Override
            public void success(AccessToken o) {
                onTokenResponse(o);
            }
        });
    }

    @Override
    public void cashout(CashoutInfo info) {
       // Cashout outcomes use onCashoutSuccess and onCashoutFailure, which are separate from the
       // onCashoutError hook used for a failed save of cashout info.
       client.cashout(info, new Callback<PaymentResponse>() {
           public void onCashoutResponse(PaymentResponse paymentResponse) {
               presenter.onCashoutSuccess(paymentResponse);
           }

           @Override
           public void error(CitrusError e) {
               presenter.onCashoutFailure(e);
           }


           @Override
           public void success(PaymentResponse o) {
               onCashoutResponse(o);
           }
       });
    }
}
