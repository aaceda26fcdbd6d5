/*
 * An AppCompatEditText with only the code and layout-inflation constructors, adding no behaviour
 * of its own.
 */
package com.fenrorio.sdkui.ui.widgets;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * The input fields of the withdraw screen.
 */
public class CustomEditText extends AppCompatEditText {

    public CustomEditText(Context context) {
        super(context);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
