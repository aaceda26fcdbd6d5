package com.fenrorio.sdkui.callbacks.view;

import com.citrus.sdk.TransactionResponse;
import com.citrus.sdk.payment.PaymentOption;
import com.citrus.sdk.response.CitrusError;

import java.util.List;

/**
 * Quick pay screen callbacks. The balance arrives as a String here, whereas ProfileCallback
 * receives an Amount.
 */
public interface QuickPayCallback extends BaseCallback {
    void onPaymentResponse(TransactionResponse transactionResponse);

    void onPaymentOptionDeleted(PaymentOption paymentOption);

    void onPaymentError(CitrusError error);

    void onBalance(String balance);

    void onPaymentOptions(List<PaymentOption> paymentOptions);

    void onLoadMoneyResponse(TransactionResponse transactionResponse);

    void onPaymentOptionsError(CitrusError error);

    void onNoPaymentOptions();
}
