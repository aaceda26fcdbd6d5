package com.fenrorio.sdkui.ui.listeners;

import android.text.InputFilter;

import com.citrus.sdk.payment.CardOption;

/**
 * Events from card number entry: cleared input, scheme detection with its length limit, filter
 * changes and completed input.
 */
public interface CardInputListener {
    void onInputCleared();

    void onCardSchemeDetected(CardOption.CardScheme cardScheme, int maxLength);

    void onTextChanged(CharSequence text, int start, int count);

    void setInputFilters(InputFilter[] filters);

    void onInputComplete();
}
