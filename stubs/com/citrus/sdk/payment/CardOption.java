// Stand-in for the outside Citrus payment SDK class com.citrus.sdk.payment.CardOption.
package com.citrus.sdk.payment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcel;

import com.citrus.sdk.classes.Month;
import com.citrus.sdk.classes.Year;

/** A payment card: holder, number, CVV and expiry. The scheme is worked out from the number. */
public abstract class CardOption extends PaymentOption {

    /** Card networks, recognised from the leading digits of the number. */
    public enum CardScheme {
        VISA("visa", 16),
        MASTER_CARD("mastercard", 16),
        MAESTRO("maestro", 19),
        AMEX("amex", 15),
        UNKNOWN("unknown", 16);

        private final String iconName;
        private final int maxDigits;

        CardScheme(String iconName, int maxDigits) {
            this.iconName = iconName;
            this.maxDigits = maxDigits;
        }

        public String getIconName() {
            return iconName;
        }

        /**
         * VISA for 4; AMEX for 34 and 37; MASTER_CARD for 51-55 and 2221-2720; MAESTRO for 50 and
         * 56-69; otherwise (and for too few digits) UNKNOWN. Spaces are ignored.
         */
        public static CardScheme getCardSchemeUsingNumber(String number) {
            String digits = number == null ? "" : number.replace(" ", "");
            if (!digits.matches("\\d+")) {
                return UNKNOWN;
            }
            if (digits.startsWith("4")) {
                return VISA;
            }
            if (digits.length() < 2) {
                return UNKNOWN;
            }
            int two = Integer.parseInt(digits.substring(0, 2));
            if (two == 34 || two == 37) {
                return AMEX;
            }
            if (two >= 51 && two <= 55) {
                return MASTER_CARD;
            }
            if (two == 50 || (two >= 56 && two <= 69)) {
                return MAESTRO;
            }
            if (digits.length() >= 4) {
                int four = Integer.parseInt(digits.substring(0, 4));
                if (four >= 2221 && four <= 2720) {
                    return MASTER_CARD;
                }
            }
            return UNKNOWN;
        }

        /** Longest card number of the scheme as typed in groups of four, spaces included (VISA: 16 digits, 19 characters). */
        public static int getFilterLength(CardScheme scheme) {
            int digits = (scheme == null ? UNKNOWN : scheme).maxDigits;
            return digits + (digits - 1) / 4;
        }
    }

    /** Whether a card draws on a bank account or on credit. */
    public enum CardType {
        DEBIT("debit"),
        CREDIT("credit");

        private final String cardType;

        CardType(String cardType) {
            this.cardType = cardType;
        }

        public String getCardType() {
            return cardType;
        }
    }

    private final String cardHolderName;
    private final String cardNumber;
    private String cardCVV;
    private final Month expiryMonth;
    private final Year expiryYear;

    CardOption(String cardHolderName, String cardNumber, String cardCVV, Month expiryMonth, Year expiryYear) {
        this.cardHolderName = cardHolderName;
        this.cardNumber = cardNumber == null ? null : cardNumber.replace(" ", "");
        this.cardCVV = cardCVV;
        this.expiryMonth = expiryMonth;
        this.expiryYear = expiryYear;
    }

    public String getCardHolderName() {
        return cardHolderName;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getCardCVV() {
        return cardCVV;
    }

    public void setCardCVV(String cardCVV) {
        this.cardCVV = cardCVV;
    }

    /** Two-digit month, or null when the expiry is missing. */
    public String getCardExpiryMonth() {
        return expiryMonth == null ? null : expiryMonth.toString();
    }

    /** Four-digit year, or null when the expiry is missing. */
    public String getCardExpiryYear() {
        return expiryYear == null ? null : expiryYear.toString();
    }

    /** "MM/YY", or null when the expiry is missing. */
    public String getCardExpiry() {
        if (expiryMonth == null || expiryYear == null) {
            return null;
        }
        return expiryMonth + "/" + expiryYear.toString().substring(2);
    }

    public CardScheme getCardScheme() {
        return CardScheme.getCardSchemeUsingNumber(cardNumber);
    }

    /** "debit" or "credit", as {@link CardType#getCardType()}. */
    public abstract String getCardType();

    /** The scheme logo; the stand-in ships no images, so there is none. */
    public Drawable getOptionIcon(Context context) {
        return null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getCardType());
        dest.writeString(cardHolderName);
        dest.writeString(cardNumber);
        dest.writeString(getCardExpiryMonth());
        dest.writeString(getCardExpiryYear());
    }
}
