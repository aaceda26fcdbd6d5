package com.fenrorio.sdkui.presenter.api;

/**
 * Loads the payment options either for paying a merchant or for loading money.
 */
public interface PaymentOptionsActions {
    /**
     * Handle Merchant Options
     */
    public void fetchMerchantOptions();
    /**
     * Handle Load Money Options
     */
    public void fetchLoadMoneyOptions();
}
