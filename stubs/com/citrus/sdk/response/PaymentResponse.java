// Stand-in for the outside Citrus payment SDK class com.citrus.sdk.response.PaymentResponse.
package com.citrus.sdk.response;

import com.citrus.sdk.classes.Amount;

/** Answer to a completed cash-out: what was paid out and the balance left. */
public class PaymentResponse {

    private final String transactionId;
    private final Amount transactionAmount;
    private final Amount balanceAmount;

    public PaymentResponse(String transactionId, Amount transactionAmount, Amount balanceAmount) {
        this.transactionId = transactionId;
        this.transactionAmount = transactionAmount;
        this.balanceAmount = balanceAmount;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public Amount getTransactionAmount() {
        return transactionAmount;
    }

    public Amount getBalanceAmount() {
        return balanceAmount;
    }

    @Override
    public String toString() {
        return "PaymentResponse{transactionId=" + transactionId + ", amount=" + transactionAmount
                + ", balance=" + balanceAmount + "}";
    }
}
