/*
 * Loads and deletes the user's saved payment options for a SavedOptionsCallback view, using a
 * SavedOptionsPresenter model built with this presenter as its callback. Each request shows a
 * progress message first and each result callback hides it. Loaded options go to
 * onPaymentOptionsLoaded, a deletion toggles the item at its position, and errors go to onError.
 */
package com.fenrorio.sdkui.presenter.impl;

import com.citrus.sdk.CitrusClient;
import com.citrus.sdk.payment.PaymentOption;
import com.citrus.sdk.response.CitrusError;
import com.citrus.sdk.response.CitrusResponse;
import com.fenrorio.sdkui.R;
import com.fenrorio.sdkui.presenter.api.SavedOptionsActions;
import com.fenrorio.sdkui.api.impl.SavedOptionsPresenter;
import com.fenrorio.sdkui.callbacks.view.SavedOptionsCallback;
import com.fenrorio.sdkui.presenter.contract.SavedCardsPresenter;

import java.util.List;

public class SavedCardsPresenterImpl implements SavedCardsPresenter {
    private final SavedOptionsCallback view;
    private final SavedOptionsActions model;

    public SavedCardsPresenterImpl(SavedOptionsCallback listener, CitrusClient citrusClient) {
        this.view = listener;
        this.model = new SavedOptionsPresenter(this, citrusClient);
    }

    @Override
    public void onLoadSavedCards() {
        view.showMessage(R.string.loading_saved_cards);
        model.fetchWallet();
    }

    @Override
    public void onDeleteCard(PaymentOption option, int adapterPosition, boolean multipleSelection) {
        view.showMessage(R.string.deleting_cards);
        model.deleteOption(option, adapterPosition, multipleSelection);
    }

    @Override
    public void onCardsError(CitrusError e) {
        view.hideProgress();
        view.onError(e);
    }

    @Override
    public void onCardDeleted(CitrusResponse o, int pos, boolean multipleSelection) {
        view.hideProgress();
        view.onPaymentItemToggled(pos, multipleSelection);
    }

    @Override
    public void onCardsLoaded(List<PaymentOption> data) {
        view.hideProgress();
        view.onPaymentOptionsLoaded(data);
    }

    @Override
    public void onDismiss() {
        view.hideProgress();
    }
}
