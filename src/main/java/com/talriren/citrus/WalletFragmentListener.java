/*
 * Callbacks a wallet screen's host receives: a chosen payment type with its amount, a cash-out
 * request, and a finished transaction.
 */
package com.talriren.citrus;

import com.citrus.sdk.TransactionResponse;
import com.citrus.sdk.classes.Amount;
import com.citrus.sdk.classes.CashoutInfo;

public interface WalletFragmentListener {
    void onPaymentTypeSelected(Utils.PaymentType paymentType, Amount amount);

    void onCashoutSelected(CashoutInfo info);

    void onPaymentComplete(TransactionResponse transactionResponse);
}
