/*
 * Declares what a card payment view is told: step and field-range changes keyed by int ids, a bin
 * lookup result paired with a CardOption, card selection, stored and completed transactions, and
 * errors through four separate CitrusError methods.
 */
package com.fenrorio.sdkui.callbacks.view;

import com.citrus.sdk.TransactionResponse;
import com.citrus.sdk.classes.BinServiceResponse;
import com.citrus.sdk.payment.CardOption;
import com.citrus.sdk.response.CitrusError;

public interface CardPaymentCallback extends BaseCallback {
    void onStepChanged(int messageId);

    void onRangeChanged(int messageId, int fieldId);

    void onTransactionCompleted(TransactionResponse transactionResponse);

    void onBinResolved(BinServiceResponse binServiceResponse, CardOption cardOption);

    void onCardSelected(CardOption cardOption);

    void onCompletionError(CitrusError error);

    void onErrorRetry(CitrusError error, boolean cancelable);

    void onTransactionStored(TransactionResponse transactionResponse);

    void onFailure(CitrusError error);

    void onTransactionResponse(TransactionResponse transactionResponse);

    void onError(CitrusError error);
}
