/*
 * Declares the subscription operations that SubscriptionPresenter implements. That implementation
 * casts the PaymentType to LoadMoney, so only that subtype works at runtime.
 */
package com.fenrorio.sdkui.presenter.api;

import com.citrus.sdk.classes.Amount;
import com.citrus.sdk.classes.CitrusException;
import com.citrus.sdk.payment.PaymentOption;
import com.citrus.sdk.payment.PaymentType;

public interface SubscriptionActions {
    void deactivateSubscription(PaymentOption option, Amount amount);
    void loadMoney(PaymentType.LoadMoney loadMoney);
    void splitPay(PaymentType.SplitPayment splitPayment);
    /**
     * The parameter names here differ from the implementation's spendLimit/perTransaction and
     * preFix/mutable; only the position of each argument links the two.
     */
    void autoLoad(PaymentType loadMoney, Amount amount, Amount quota) throws CitrusException;
    void updateSubscription(PaymentType loadMoney, Amount amount, Amount quota) throws CitrusException;
}
