/*
 * Contract for loading and deleting saved payment options. onDeleteCard and onCardDeleted carry
 * the same position-and-flag pair, which SavedCardsPresenterImpl hands to the model and then to
 * the view.
 */
package com.fenrorio.sdkui.presenter.contract;

import com.citrus.sdk.payment.PaymentOption;
import com.citrus.sdk.response.CitrusError;
import com.citrus.sdk.response.CitrusResponse;

import java.util.List;

public interface SavedCardsPresenter {
    void onLoadSavedCards();

    void onDeleteCard(PaymentOption option, int position, boolean uiFlow);

    void onCardsError(CitrusError e);

    void onCardDeleted(CitrusResponse response, int position, boolean uiFlow);

    void onCardsLoaded(List<PaymentOption> data);

    void onDismiss();
}
