// Stand-in for the outside Citrus payment SDK class com.citrus.sdk.payment.DebitCardOption.
package com.citrus.sdk.payment;

import com.citrus.sdk.classes.Month;
import com.citrus.sdk.classes.Year;

/** A debit card. */
public class DebitCardOption extends CardOption {

    public DebitCardOption(String cardHolderName, String cardNumber, String cardCVV, Month expiryMonth, Year expiryYear) {
        super(cardHolderName, cardNumber, cardCVV, expiryMonth, expiryYear);
    }

    @Override
    public String getCardType() {
        return CardType.DEBIT.getCardType();
    }
}
