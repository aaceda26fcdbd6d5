/*
 * Callbacks the card model raises toward the card presenter. They cover BIN lookup and validation
 * results, card save success or failure, and transaction outcomes split into completed, success,
 * pending and several error kinds.
 */
package com.fenrorio.sdkui.presenter.contract;

import com.citrus.sdk.TransactionResponse;
import com.citrus.sdk.classes.BinServiceResponse;
import com.citrus.sdk.payment.CardOption;
import com.citrus.sdk.response.CitrusError;
import com.citrus.sdk.response.CitrusResponse;

public interface CardPresenter {
    void onTransactionCompleted(TransactionResponse response);

    void onBinResponse(BinServiceResponse response, CardOption option);

    /**
     * The boolean is the loadAndSave flag that CardPresenterImpl uses to decide whether the card
     * gets saved.
     */
    void onBinValidated(BinServiceResponse response, CardOption option, String type, boolean save);

    void onError(CitrusError e);

    void onSaveCardFailed(CitrusError e, CardOption cardOption);

    /**
     * finish is passed through unchanged to the view's onErrorRetry.
     */
    void onCardError(CitrusError e, boolean finish);

    void  onCardSaved(CitrusResponse o, CardOption option);

    void onTransactionSuccess(TransactionResponse response);

    void onFailure(CitrusError e);

    void onPaymentFailure(CitrusError e);

    void onTransactionPending(TransactionResponse response);
}
