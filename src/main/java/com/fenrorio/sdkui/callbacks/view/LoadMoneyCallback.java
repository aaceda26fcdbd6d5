/*
 * Declares what a load-money view is told: index and card selection, a payment option paired with
 * an Amount, subscription and transaction responses, free-text messages, retry, and four separate
 * CitrusError methods.
 */
package com.fenrorio.sdkui.callbacks.view;

import com.citrus.sdk.TransactionResponse;
import com.citrus.sdk.classes.Amount;
import com.citrus.sdk.payment.CardOption;
import com.citrus.sdk.payment.PaymentOption;
import com.citrus.sdk.response.CitrusError;
import com.citrus.sdk.response.SubscriptionResponse;

public interface LoadMoneyCallback extends BaseCallback {
    void onIndexSelected(int messageId);

    void onTransactionResponse(TransactionResponse transactionResponse);

    void onCardSelected(CardOption cardOption);

    void onPaymentWithAmount(PaymentOption paymentOption, Amount amount);

    void onError(CitrusError error);

    void onSubscriptionResponse(SubscriptionResponse subscriptionResponse);

    void onMessage(String message);

    /**
     * A second no-network hook beside the inherited showNoInternet; implementers have to provide
     * both.
     */
    void showNoInternetMessage();

    void onTransactionStored(TransactionResponse transactionResponse);

    void onCancelError(CitrusError error);

    void onRetry();

    void onFailure(CitrusError error);

    void onCompletionError(CitrusError error);
}
