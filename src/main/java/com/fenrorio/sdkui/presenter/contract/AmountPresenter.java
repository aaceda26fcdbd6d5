package com.fenrorio.sdkui.presenter.contract;

import com.citrus.sdk.classes.Amount;
import com.citrus.sdk.response.CitrusError;

public interface AmountPresenter {
    void onLoadBalance();

    void onBalanceLoaded(Amount amount);

    void onBalanceError(CitrusError e);

    /**
     * The entered amount string is validated before any currency update reaches the view.
     */
    void onAmountEntered(String string, String currency, double amount);
}
