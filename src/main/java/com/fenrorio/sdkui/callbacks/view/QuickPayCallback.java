/*
 * Beyond BaseCallback, reports loaded and selected payment options, stored and finished
 * transactions, failures and errors as separate CitrusError methods, plain string messages, and
 * retry requests.
 */
package com.fenrorio.sdkui.callbacks.view;

import com.citrus.sdk.TransactionResponse;
import com.citrus.sdk.payment.PaymentOption;
import com.citrus.sdk.response.CitrusError;

import java.util.List;

/**
 * Quick pay screen callbacks.
 */
public interface QuickPayCallback extends BaseCallback {
    void onTransactionStored(TransactionResponse transactionResponse);

    void onPaymentOptionSelected(PaymentOption paymentOption);

    void onFailure(CitrusError error);

    void onMessage(String message);

    void onPaymentOptionsLoaded(List<PaymentOption> paymentOptions);

    void onTransactionResponse(TransactionResponse transactionResponse);

    void onError(CitrusError error);

    void onRetry();
}
