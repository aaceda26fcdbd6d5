/*
 * Holds the five string fields of one card payment request. The view builds it, and the service
 * model reads it back through the getters to make the network call.
 */
package com.talriren.CardPayment;

public class CardPaymentParams {
    private String user_id,transaction_id,ride_id,paid_from,amount;

    /**
     * The no-argument constructor leaves every field null until the setters fill them.
     */
    public CardPaymentParams(){

    }
    /**
     * Arguments run user, transaction, ride, amount, then paid-from, unlike the field order, so
     * callers must pass amount before paid_from.
     */
    public CardPaymentParams(String userId, String transaction_id, String ride_id, String amount, String paid_from) {
        user_id = userId;
        this.transaction_id = transaction_id;
        this.ride_id = ride_id;
        this.paid_from = paid_from;
        this.amount = amount;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getTransaction_id() {
        return transaction_id;
    }

    public void setTransaction_id(String transaction_id) {
        this.transaction_id = transaction_id;
    }

    public String getRide_id() {
        return ride_id;
    }

    public void setRide_id(String ride_id) {
        this.ride_id = ride_id;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getPaid_from() {
        return paid_from;
    }

    public void setPaid_from(String paid_from) {
        this.paid_from = paid_from;
    }
}
