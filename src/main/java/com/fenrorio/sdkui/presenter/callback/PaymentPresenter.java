/*
 * Callback contract for the main payment flow: login and PG payment requests come in, and
 * completion, transaction, reset, error and failure outcomes go back.
 */
package com.fenrorio.sdkui.presenter.callback;

import com.citrus.sdk.TransactionResponse;
import com.citrus.sdk.login.CitrusLoginApi;
import com.citrus.sdk.payment.PaymentType;
import com.citrus.sdk.response.CitrusError;

public interface PaymentPresenter {
    void onComplete();
    void onTransaction(TransactionResponse response);
    void onLoginApi(CitrusLoginApi api);
    void onPgPayment(PaymentType.PGPayment payment);
    void onError(CitrusError error);
    void onReset();
    void onFailure(CitrusError e);
}
