/*
 * Callbacks for a subscription flow: subscription and transaction results, plus separate hooks for
 * transaction failure, subscription errors and failures, payment errors and fetch errors.
 */
package com.fenrorio.sdkui.presenter.contract;

import com.citrus.sdk.TransactionResponse;
import com.citrus.sdk.classes.Amount;
import com.citrus.sdk.payment.PaymentOption;
import com.citrus.sdk.response.CitrusError;
import com.citrus.sdk.response.SubscriptionResponse;

public interface SubscriptionPresenter {
    void onTransactionResult(TransactionResponse response);

    void onSubscriptionError(CitrusError e);

    /**
     * The fully qualified type is the same SubscriptionResponse imported above, so both
     * subscription methods take one type.
     */
    void onSubscriptionResult(com.citrus.sdk.response.SubscriptionResponse successResponse);

    void onSubscriptionPayment(SubscriptionResponse commonSubscriptionResponse, PaymentOption paymentOption, Amount amount);

    void onTransactionFailed(TransactionResponse response);

    void onSubscriptionFailure(CitrusError e);

    void onPaymentError(CitrusError error);

    void onFetchError(CitrusError e);
}
