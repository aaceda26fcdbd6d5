// Stand-in for the outside Citrus payment SDK class com.citrus.sdk.payment.CreditCardOption.
package com.citrus.sdk.payment;

import com.citrus.sdk.classes.Month;
import com.citrus.sdk.classes.Year;

/** A credit card. */
public class CreditCardOption extends CardOption {

    public CreditCardOption(String cardHolderName, String cardNumber, String cardCVV, Month expiryMonth, Year expiryYear) {
        super(cardHolderName, cardNumber, cardCVV, expiryMonth, expiryYear);
    }

    @Override
    public String getCardType() {
        return CardType.CREDIT.getCardType();
    }
}
