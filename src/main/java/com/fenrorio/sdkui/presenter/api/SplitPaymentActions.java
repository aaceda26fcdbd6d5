package com.fenrorio.sdkui.presenter.api;

import com.citrus.sdk.classes.Amount;
import com.citrus.sdk.login.CitrusLoginApi;
import com.citrus.sdk.payment.NetbankingOption;
import com.citrus.sdk.payment.PaymentOption;
import com.citrus.sdk.payment.PaymentType;

/**
 * Split-payment and netbanking steps. login and loginAndNotify differ in which view callbacks
 * receive the login outcome.
 */
public interface SplitPaymentActions {
    /**
     * Fetches Wallet
     */
    public void fetchWallet();

    /**
     * Fetches Payment Distribution
     * @param amount amount
     */
    public void fetchPaymentDistribution(Amount amount);

    /**
     * Creates Split Payment Options
     * @param amount amoount
     * @param merchantTxnId txn id
     * @param option option
     * @param preAuthOrPause pre auth
     * @param requestScore score
     */
    public void createSplitPayment(final Amount amount,
                                   final String merchantTxnId,
                                   final PaymentOption option,
                                   final boolean preAuthOrPause,
                                   final boolean requestScore);

    /**
     * Performs Login
     * @param loginApi API
     */
    public void login(final CitrusLoginApi loginApi);

    /**
     * Validate Netbanking
     * @param netbankingOption option
     */
    public void validateNetbanking(NetbankingOption netbankingOption);

    /**
     * Split Pay
     * @param splitPayment option
     */
    public void paySplit(PaymentType.SplitPayment splitPayment);

    /**
     * Performs login and notifies the view of the outcome
     * @param loginApi API
     */
    void loginAndNotify(CitrusLoginApi loginApi);
}
