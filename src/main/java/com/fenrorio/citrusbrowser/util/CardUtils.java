package com.fenrorio.citrusbrowser.util;

/**
 * Card number helpers.
 */
public class CardUtils {

    /** All but the last four digits become X: "4111111111111111" is "XXXXXXXXXXXX1111". */
    public static String maskCardNumber(String cardNumber) {
        StringBuilder masked = new StringBuilder(cardNumber);
        for (int i = 0; i < cardNumber.length() - 4; i++) {
            masked.setCharAt(i, 'X');
        }
        return masked.toString();
    }
}
