/*
 * Implements PaymentLogin by passing login and payment outcomes to a PaymentPresenter view. login
 * maps success, cancellation and error to onComplete, onReset and onFailure, then starts the
 * login. pay submits the PGPayment through simpliPay and reports onTransaction or onError.
 */
package com.fenrorio.sdkui.login.impl;

import com.citrus.sdk.Callback;
import com.citrus.sdk.CitrusClient;
import com.citrus.sdk.TransactionResponse;
import com.citrus.sdk.login.CitrusLoginApi;
import com.citrus.sdk.payment.PaymentType;
import com.citrus.sdk.response.CitrusError;
import com.fenrorio.sdkui.login.api.PaymentLogin;
import com.fenrorio.sdkui.presenter.callback.PaymentPresenter;

public class PaymentLoginHandler implements PaymentLogin {

    private final CitrusClient client;
    private final PaymentPresenter view;

    public PaymentLoginHandler(final PaymentPresenter view, final CitrusClient client) {
        this.view = view;
        this.client = client;
    }

    @Override
    public void login(CitrusLoginApi api) {
        // The listener is attached before doLogin, so its handlers are in place when the login
        // reports back; each call replaces any listener set earlier on the same api.
        api.setListener(new CitrusLoginApi.CitrusLoginApiListener() {
            @Override
            public void onLoginSuccess() {
                view.onComplete();
            }

            @Override
            public void onLoginCancelled() {
                view.onReset();
            }

            @Override
            public void onError(CitrusError error) {
                view.onFailure(error);
            }
        });
        client.doLogin(api);
    }

    @Override
    public void pay(PaymentType.PGPayment pgPayment) {
        client.simpliPay(pgPayment, new Callback<TransactionResponse>() {
            @Override
            public void success(TransactionResponse transactionResponse) {
                view.onTransaction(transactionResponse);
            }

            @Override
            public void error(CitrusError error) {
                view.onError(error);
            }
        });
    }
}
