package com.fenrorio.sdkui.presenter.contract;

import com.citrus.sdk.classes.Amount;
import com.citrus.sdk.response.CitrusError;

public interface AmountPresenter {
    void onLoadBalance();

    void onBalanceLoaded(Amount amount);

    void onBalanceError(CitrusError e);

    /**
     * The entered amount string is validated before the view moves on with it.
     */
    void onAmountEntered(String string, String transactionType, double amount);
}
