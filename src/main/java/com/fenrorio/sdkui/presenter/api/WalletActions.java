package com.fenrorio.sdkui.presenter.api;

import com.citrus.sdk.payment.PaymentOption;
import com.citrus.sdk.payment.PaymentType;

/**
 * Wallet operations. validateLoadMoney checks an option against the load-money options before it
 * is used.
 */
public interface WalletActions {

    /**
     * Fetches Payment Options
     */
    public void fetchWallet();

    /**
     * Handle Cash Pay
     */
    public void payWithCash(PaymentType.CitrusCash citrusCash);

    /**
     * Handle Load Money
     */
    public void loadMoney(PaymentType.LoadMoney loadMoney);

    /**
     * Validates Load Money
     */
    public void validateLoadMoney(PaymentOption paymentOption);
}
