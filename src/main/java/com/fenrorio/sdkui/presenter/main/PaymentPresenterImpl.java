/*
 * Main payment-screen presenter. It hands login and PG payment requests to a PaymentLoginHandler
 * built with this presenter as its callback, and relays completion, transaction results, resets,
 * errors and failures to the activity. onComplete hides progress and loads the default screen,
 * onFailure hides progress before reporting, and onError reports without hiding it.
 */
package com.fenrorio.sdkui.presenter.main;

import com.citrus.sdk.CitrusClient;
import com.citrus.sdk.TransactionResponse;
import com.citrus.sdk.login.CitrusLoginApi;
import com.citrus.sdk.payment.PaymentType;
import com.citrus.sdk.response.CitrusError;
import com.fenrorio.sdkui.login.api.PaymentLogin;
import com.fenrorio.sdkui.login.impl.PaymentLoginHandler;
import com.fenrorio.sdkui.callbacks.activity.ActivityCallback;
import com.fenrorio.sdkui.presenter.callback.PaymentPresenter;

public class PaymentPresenterImpl implements PaymentPresenter {
    private PaymentLogin model;
    private ActivityCallback view;

    public PaymentPresenterImpl(ActivityCallback listener, CitrusClient citrusClient) {
        this.view = listener;
        this.model = new PaymentLoginHandler(this, citrusClient);
    }

    @Override
    public void onComplete() {
        view.hideProgress();
        view.loadDefaultScreen();
    }

    @Override
    public void onTransaction(TransactionResponse response) {
        view.onTransactionResponse(response);
    }

    @Override
    public void onLoginApi(CitrusLoginApi loginApi) {
        model.login(loginApi);
    }

    @Override
    public void onPgPayment(PaymentType.PGPayment payment) {
        model.pay(payment);
    }

    @Override
    public void onError(CitrusError error) {
            view.onError(error);
    }

    @Override
    public void onReset() {
        // A reset reaches the activity as a cancelled operation.
        view.onOperationCanceled();
    }

    @Override
    public void onFailure(CitrusError e) {
        view.hideProgress();
        view.onFailure(e);
    }
}
