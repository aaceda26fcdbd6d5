package com.fenrorio.sdkui.presenter.api;

import com.citrus.sdk.payment.PaymentOption;

/**
 * In the implementation, position is not sent to the server. It is handed back so the view can
 * remove that row.
 */
public interface SavedOptionsActions {
    /**
     * Fetch Cards
     */
    public void fetchWallet();

    /**
     * Delete Card
     * @param paymentOption option to delete
     * @param position position of the option
     * @param isCard whether the option is a card
     */
    public void deleteOption(PaymentOption paymentOption, int position, boolean isCard);
}
