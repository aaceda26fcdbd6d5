// Stand-in for the outside Citrus payment SDK class com.citrus.sdk.payment.PaymentType.
package com.citrus.sdk.payment;

import com.citrus.sdk.CitrusUser;
import com.citrus.sdk.classes.Amount;
import com.citrus.sdk.classes.CitrusException;

/** One money movement to request: an amount above zero, a bill or return URL and how it is paid. */
public abstract class PaymentType {

    private final Amount amount;
    private final PaymentOption paymentOption;

    PaymentType(Amount amount, String url, PaymentOption paymentOption, boolean optionRequired) throws CitrusException {
        if (amount == null || !(amount.getValueAsDouble() > 0)) {
            throw new CitrusException("Invalid amount");
        }
        if (optionRequired && paymentOption == null) {
            throw new CitrusException("Payment option is missing");
        }
        this.amount = amount;
        this.paymentOption = paymentOption;
    }

    /** Stand-in plumbing, read by CitrusClient. */
    public Amount getAmount() {
        return amount;
    }

    /** Stand-in plumbing, read by CitrusClient; null for a wallet-only payment. */
    public PaymentOption getPaymentOption() {
        return paymentOption;
    }

    /** Paying the merchant's bill through the gateway. */
    public static class PGPayment extends PaymentType {
        public PGPayment(Amount amount, String billUrl, PaymentOption paymentOption, CitrusUser user) throws CitrusException {
            super(amount, billUrl, paymentOption, true);
        }
    }

    /** Adding money to the wallet. */
    public static class LoadMoney extends PaymentType {
        public LoadMoney(Amount amount, String returnUrl, PaymentOption paymentOption) throws CitrusException {
            super(amount, returnUrl, paymentOption, true);
        }
    }

    /** Paying a bill from the wallet, topped up from the option (if any). The two flags are not used by the stand-in. */
    public static class SplitPayment extends PaymentType {
        public SplitPayment(Amount amount, String billUrl, PaymentOption paymentOption, boolean flag1, boolean flag2) throws CitrusException {
            super(amount, billUrl, paymentOption, false);
        }
    }

    /** Paying a bill from the wallet alone. */
    public static class CitrusCash extends PaymentType {
        public CitrusCash(Amount amount, String billUrl) throws CitrusException {
            super(amount, billUrl, null, false);
        }
    }
}
