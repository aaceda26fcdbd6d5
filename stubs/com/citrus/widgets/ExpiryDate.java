// Stand-in for the outside Citrus payment SDK class com.citrus.widgets.ExpiryDate.
package com.citrus.widgets;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import com.citrus.sdk.classes.Month;
import com.citrus.sdk.classes.Year;

/** A card expiry field that takes "MM/YY"; the slash is added after the month is typed. */
public class ExpiryDate extends EditText {

    public ExpiryDate(Context context) {
        super(context);
        setUp();
    }

    public ExpiryDate(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUp();
    }

    public ExpiryDate(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setUp();
    }

    private void setUp() {
        setInputType(InputType.TYPE_CLASS_DATETIME | InputType.TYPE_DATETIME_VARIATION_DATE);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
        addTextChangedListener(new TextWatcher() {
            private boolean deleting;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                deleting = after < count;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!deleting && s.length() == 2 && s.toString().matches("\\d{2}")) {
                    s.append('/');
                }
            }
        });
    }

    /** The month typed before the slash, or null when it is not 1 to 12. */
    public Month getMonth() {
        String[] parts = getText().toString().trim().split("/");
        return parts.length == 2 ? Month.getMonth(parts[0]) : null;
    }

    /** The year typed after the slash, or null when it is not two (or four) digits. */
    public Year getYear() {
        String[] parts = getText().toString().trim().split("/");
        return parts.length == 2 ? Year.getYear(parts[1]) : null;
    }
}
