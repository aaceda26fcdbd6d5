package com.fenrorio.citrusbrowser.core;

/**
 * The card being paid with: its number, or the token of a saved card (then the number may be
 * masked).
 */
public class CardDetails {
    private final String cardNumber;
    private final String cardToken;

    public CardDetails(String cardNumber, String cardToken) {
        this.cardNumber = cardNumber;
        this.cardToken = cardToken;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getCardToken() {
        return cardToken;
    }
}
