// Stand-in for the outside Citrus payment SDK class com.citrus.sdk.response.SubscriptionResponse.
package com.citrus.sdk.response;

/** An auto-load subscription: the card it charges, the amounts and its status ("Active" or "Inactive"). */
public class SubscriptionResponse {

    private final String card;
    private final String loadAmount;
    private final String thresholdAmount;
    private final String status;

    public SubscriptionResponse(String card, String loadAmount, String thresholdAmount, String status) {
        this.card = card;
        this.loadAmount = loadAmount;
        this.thresholdAmount = thresholdAmount;
        this.status = status;
    }

    public String getCard() {
        return card;
    }

    public String getLoadAmount() {
        return loadAmount;
    }

    public String getThresholdAmount() {
        return thresholdAmount;
    }

    public String getStatus() {
        return status;
    }
}
