/*
 * Plain mutable holder for the transaction-details part of a TransactionResponse: six String
 * fields, each with a getter and setter that store and return the value unchanged. There is no
 * validation, and every field is null until its setter is called.
 */
package com.talriren.rsaPackages.BuyRSA.CitrusPlugPlay;

public class TransactionResponseTransactionDetails {

    private String pgTxnNo;
    private String transactionGateway;
    /**
     * Kept as a String, so no date or time format is checked or parsed here; callers that need a
     * date must parse it themselves.
     */
    private String transactionDateTime;
    private String issuerRefNo;
    private String txRefNo;
    private String transactionId;

    public String getPgTxnNo() {
        return pgTxnNo;
    }

    public void setPgTxnNo(String pgTxnNo) {
        this.pgTxnNo = pgTxnNo;
    }

    public String getTransactionGateway() {
        return transactionGateway;
    }

    public void setTransactionGateway(String transactionGateway) {
        this.transactionGateway = transactionGateway;
    }

    public String getTransactionDateTime() {
        return transactionDateTime;
    }

    public void setTransactionDateTime(String transactionDateTime) {
        this.transactionDateTime = transactionDateTime;
    }

    public String getIssuerRefNo() {
        return issuerRefNo;
    }

    public void setIssuerRefNo(String issuerRefNo) {
        this.issuerRefNo = issuerRefNo;
    }

    public String getTxRefNo() {
        return txRefNo;
    }

    public void setTxRefNo(String txRefNo) {
        this.txRefNo = txRefNo;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }
}
