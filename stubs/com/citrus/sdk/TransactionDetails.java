// Stand-in for the outside Citrus payment SDK's transaction details (returned by TransactionResponse.getTransactionDetails()).
package com.citrus.sdk;

/** Gateway reference data of one transaction. */
public class TransactionDetails {

    private final String txRefNo;

    TransactionDetails(String txRefNo) {
        this.txRefNo = txRefNo;
    }

    public String getTxRefNo() {
        return txRefNo;
    }
}
