/*
 * Loads the user's saved payment options and deletes one on request, reporting both to a
 * SavedCardsPresenter view. The two methods share no state beyond the view and client references.
 */
package com.fenrorio.sdkui.api.impl;

import com.citrus.sdk.Callback;
import com.citrus.sdk.CitrusClient;
import com.citrus.sdk.payment.PaymentOption;
import com.citrus.sdk.response.CitrusError;
import com.citrus.sdk.response.CitrusResponse;
import com.fenrorio.sdkui.presenter.api.SavedOptionsActions;
import com.fenrorio.sdkui.presenter.contract.SavedCardsPresenter;

import java.util.List;

public class SavedOptionsPresenter implements SavedOptionsActions {
    private final CitrusClient client;
    private final SavedCardsPresenter view;

    public SavedOptionsPresenter(final SavedCardsPresenter view, final CitrusClient client) {
        this.view = view;
        this.client = client;
    }

    @Override
    public void fetchWallet() {
        client.getWallet(new Callback<List<PaymentOption>>() {
            @Override
            public void success(List<PaymentOption> options) {
                view.onCardsLoaded(options);
            }

            @Override
            public void error(CitrusError error) {
                view.onCardsError(error);
            }
        });
    }

    @Override
    public void deleteOption(final PaymentOption paymentOption, final int position, final boolean isCard) {
        client.deletePaymentOption(paymentOption, isCard, new Callback<CitrusResponse>() {
            @Override
            public void success(CitrusResponse citrusResponse) {
                view.onCardDeleted(citrusResponse, position, isCard);
            }

            @Override
            public void error(CitrusError error) {
                // On failure the CitrusError and position are not passed on; the view only gets
                // onDismiss.
                view.onDismiss();
            }
        });
    }
}
