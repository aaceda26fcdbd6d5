package com.fenrorio.sdkui.ui.widgets;

import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;

/**
 * Marks a run of text with a background colour and its own text colour.
 */
public class HighlightSpan extends CharacterStyle implements UpdateAppearance {

    private final int highlightColor;
    private final int textColor;

    public HighlightSpan(int highlightColor, int textColor) {
        this.highlightColor = highlightColor;
        this.textColor = textColor;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        paint.bgColor = highlightColor;
        paint.setColor(textColor);
    }
}
