/*
 * Asks the payment client for the user's balance and hands the outcome to an AmountPresenter view.
 * fetchBalance registers a callback that passes the Amount to onBalanceLoaded on success or the
 * CitrusError to onBalanceError on failure, and it returns nothing itself.
 */
package com.fenrorio.sdkui.api.impl;

import com.citrus.sdk.Callback;
import com.citrus.sdk.CitrusClient;
import com.citrus.sdk.classes.Amount;
import com.citrus.sdk.response.CitrusError;
import com.fenrorio.sdkui.presenter.api.BalanceActions;
import com.fenrorio.sdkui.presenter.contract.AmountPresenter;

public class BalancePresenter implements BalanceActions {

    private final CitrusClient client;
    private final AmountPresenter view;

    public BalancePresenter(final AmountPresenter view, final CitrusClient client) {
        this.view = view;
        this.client = client;
    }

    @Override
    public void fetchBalance() {
        client.getBalance(new Callback<Amount>() {
            @Override
            public void success(Amount amount) {
                view.onBalanceLoaded(amount);
            }

            @Override
            public void error(CitrusError error) {
                view.onBalanceError(error);
            }
        });

    }
}
