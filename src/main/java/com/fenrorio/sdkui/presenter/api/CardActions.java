package com.fenrorio.sdkui.presenter.api;

import com.citrus.sdk.payment.CardOption;
import com.citrus.sdk.payment.PaymentType;

/**
 * Card operations. Results come back asynchronously through the card view, not as return values.
 */
public interface CardActions {
    /**
     * Save card
     * @param option option
     */
    public void saveCard(CardOption option);

    /**
     * Get Bin Details
     * @param cardOption option
     * @param cardNumber number
     * @param shouldSave save option
     */
    public void loadBinDetails(CardOption cardOption, String cardNumber, boolean shouldSave);

    /**
     * Load Money
     * @param loadMoney load money
     */
    public void loadMoney(PaymentType.LoadMoney loadMoney);

    /**
     * Pay
     * @param pgPayment payment
     */
    public void pay(PaymentType.PGPayment pgPayment);

    /**
     * Split Pay
     * @param splitPayment option
     */
    public void splitPay(PaymentType.SplitPayment splitPayment);

    /**
     * Gets Bin
     * @param paymentOption option
     */
    public void getBinDetails(CardOption paymentOption);
}
