package com.fenrorio.sdkui.callbacks.view;

import com.citrus.sdk.TransactionResponse;
import com.citrus.sdk.classes.BinServiceResponse;
import com.citrus.sdk.payment.CardOption;
import com.citrus.sdk.response.CitrusError;

/**
 * Card-entry screen callbacks. Card payment, load-money and wallet payment each have their own
 * success and error method, so a handler sees only its own flow.
 */
public interface CardPaymentCallback extends BaseCallback {
    void showError(int messageId);

    void showFieldError(int fieldId, int messageId);

    void onPaymentResponse(TransactionResponse transactionResponse);

    void onBinResponse(BinServiceResponse binServiceResponse, CardOption cardOption);

    void onCardSaved(CardOption cardOption);

    void onPaymentError(CitrusError error);

    void onCardError(CitrusError error, boolean cancelable);

    void onLoadMoneyResponse(TransactionResponse transactionResponse);

    void onLoadMoneyError(CitrusError error);

    void onWalletPaymentResponse(TransactionResponse transactionResponse);

    void onWalletPaymentError(CitrusError error);
}
