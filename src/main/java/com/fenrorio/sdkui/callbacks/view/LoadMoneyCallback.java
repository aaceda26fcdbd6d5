package com.fenrorio.sdkui.callbacks.view;

import com.citrus.sdk.TransactionResponse;
import com.citrus.sdk.classes.Amount;
import com.citrus.sdk.payment.CardOption;
import com.citrus.sdk.payment.PaymentOption;
import com.citrus.sdk.response.CitrusError;
import com.citrus.sdk.response.SubscriptionResponse;

/**
 * Load-money screen callbacks. Subscription create, update and delete results come through here
 * too, each with its own error method.
 */
public interface LoadMoneyCallback extends BaseCallback {
    void showError(int messageId);

    void onLoadMoneyResponse(TransactionResponse transactionResponse);

    void onCardSaved(CardOption cardOption);

    /**
     * The amount to load travels together with the chosen option.
     */
    void onPaymentOptionSelected(PaymentOption paymentOption, Amount amount);

    void onLoadMoneyError(CitrusError error);

    void onSubscription(SubscriptionResponse subscriptionResponse);

    void onBalance(String balance);

    void onSubscriptionDeleted();

    void onPaymentResponse(TransactionResponse transactionResponse);

    void onSubscriptionError(CitrusError error);

    void onSubscriptionUpdated();

    void onPaymentError(CitrusError error);

    void onCardError(CitrusError error);
}
