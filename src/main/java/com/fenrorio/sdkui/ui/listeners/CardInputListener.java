/*
 * Declares the exchange with a card number input: clearing it, the detected scheme with its
 * maximum length, text changes, input filters, and bin digits being entered.
 */
package com.fenrorio.sdkui.ui.listeners;

import android.text.InputFilter;

import com.citrus.sdk.payment.CardOption;

public interface CardInputListener {
    void clearInput();

    void showCardScheme(CardOption.CardScheme cardScheme, int maxLength);

    void onTextChanged2(CharSequence text, int start, int count);

    void setInputFilters(InputFilter[] filters);

    void onBinDigitsEntered();
}
