/*
 * Plain mutable holder for the result of a payment transaction. Each field is private and reached
 * only through a matching getter and setter, with no validation, defaults or conversion. Three
 * fields hold nested objects (TransactionResponseTransactionDetails,
 * TransactionResponseTransactionAmount and TransactionResponseCitrusUser) by reference, so a
 * caller that changes an object returned by a getter also changes what this response holds. All
 * String and object fields are null until set, and every setter accepts null. jsonResponse sits
 * beside the parsed fields as a separate String, and nothing here keeps it in step with them.
 */
package com.talriren.rsaPackages.BuyRSA.CitrusPlugPlay;

public class TransactionResponse {
    private String binCardType;
    private String country;
    private String responseCode;
    private TransactionResponseTransactionDetails transactionDetails;
    private String signature;
    private String paymentMode;
    private String maskedCardNumber;
    private String impsMobileNumber;
    private String impsMmid;
    private String message;
    private String authIdCode;
    /**
     * Only the reference is stored; setTransactionAmount keeps the caller's object rather than a
     * copy, and getTransactionAmount hands that same object back.
     */
    private TransactionResponseTransactionAmount transactionAmount;
    private String transactionStatus;
    /**
     * Primitive boolean, so it reads false until setCOD is called and can never be null; an unset
     * value cannot be told apart from an explicit false.
     */
    private boolean COD;
    private TransactionResponseCitrusUser citrusUser;
    private String issuerCode;
    /**
     * Stored verbatim; nothing in this class parses it or fills the other fields from it, so any
     * reading of its contents is left to the caller.
     */
    private String jsonResponse;



    public String getBinCardType() {
        return binCardType;
    }

    public void setBinCardType(String binCardType) {
        this.binCardType = binCardType;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public TransactionResponseTransactionDetails getTransactionDetails() {
        return transactionDetails;
    }

    public void setTransactionDetails(TransactionResponseTransactionDetails transactionDetails) {
        this.transactionDetails = transactionDetails;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getTransactionStatus() {
        return transactionStatus;
    }

    public void setTransactionStatus(String transactionStatus) {
        this.transactionStatus = transactionStatus;
    }

    public TransactionResponseCitrusUser getCitrusUser() {
        return citrusUser;
    }

    public void setCitrusUser(TransactionResponseCitrusUser citrusUser) {
        this.citrusUser = citrusUser;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMaskedCardNumber() {
        return maskedCardNumber;
    }

    public void setMaskedCardNumber(String maskedCardNumber) {
        this.maskedCardNumber = maskedCardNumber;
    }

    public String getAuthIdCode() {
        return authIdCode;
    }

    public void setAuthIdCode(String authIdCode) {
        this.authIdCode = authIdCode;
    }

    public String getImpsMobileNumber() {
        return impsMobileNumber;
    }

    public void setImpsMobileNumber(String impsMobileNumber) {
        this.impsMobileNumber = impsMobileNumber;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public String getJsonResponse() {
        return jsonResponse;
    }

    public void setJsonResponse(String jsonResponse) {
        this.jsonResponse = jsonResponse;
    }

    public TransactionResponseTransactionAmount getTransactionAmount() {
        return transactionAmount;
    }

    public void setTransactionAmount(TransactionResponseTransactionAmount transactionAmount) {
        this.transactionAmount = transactionAmount;
    }

    public String getImpsMmid() {
        return impsMmid;
    }

    public void setImpsMmid(String impsMmid) {
        this.impsMmid = impsMmid;
    }

    public boolean getCOD() {
        return COD;
    }

    /**
     * Overwrites the flag outright; there is no separate "unset" state to restore once it has been
     * set.
     */
    public void setCOD(boolean COD) {
        this.COD = COD;
    }

    public String getIssuerCode() {
        return issuerCode;
    }

    public void setIssuerCode(String issuerCode) {
        this.issuerCode = issuerCode;
    }


}
