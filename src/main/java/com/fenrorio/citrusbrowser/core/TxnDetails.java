package com.fenrorio.citrusbrowser.core;

/**
 * What the bank's page is for: the kind of payment and its amount.
 */
public class TxnDetails {
    private final TxnType txnType;
    private final AmountDetails amount;

    public TxnDetails(TxnType txnType, AmountDetails amount) {
        this.txnType = txnType;
        this.amount = amount;
    }

    public TxnType getTxnType() {
        return txnType;
    }

    public AmountDetails getAmount() {
        return amount;
    }
}
