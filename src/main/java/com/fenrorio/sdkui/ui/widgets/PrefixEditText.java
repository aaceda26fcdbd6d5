/*
 * Widens the left padding by the prefix's width so typed text starts after it. After normal
 * drawing, it paints the prefix into that gap.
 */
package com.fenrorio.sdkui.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * An amount field that shows the currency prefix "Rs." before the text.
 */
public class PrefixEditText extends AppCompatEditText {

    private static final String PREFIX = "Rs. ";

    private final Paint prefixPaint;
    private final int textStart;

    public PrefixEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Copied from the field's own paint so the prefix has the same text size and typeface.
        prefixPaint = new Paint(getPaint());
        prefixPaint.setColor(getCurrentTextColor());
        textStart = getPaddingLeft();
        // Set once here, so the prefix width is measured at the text size known during
        // construction.
        setPadding(textStart + (int) prefixPaint.measureText(PREFIX), getPaddingTop(), getPaddingRight(), getPaddingBottom());
    }

    public void setPrefixTextColor(int color) {
        prefixPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Adding scrollX keeps the prefix still while the text scrolls. getLineBounds returns the
        // first line's baseline, used as the y position.
        canvas.drawText(PREFIX, textStart + getScrollX(), getLineBounds(0, null), prefixPaint);
    }
}
