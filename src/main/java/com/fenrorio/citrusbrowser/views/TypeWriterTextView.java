/*
 * typeText resets the count and posts typeNext, which shows one more character on each run and
 * reposts itself until the whole text is shown.
 */
package com.fenrorio.citrusbrowser.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text view that types its text one character at a time.
 */
public class TypeWriterTextView extends TextView {
    private CharSequence typed = "";
    private int shown;
    private long delayMillis;

    private final Runnable typeNext = new Runnable() {
        @Override
        public void run() {
            // Pre-increment means the first run already shows one character, so "abc" takes three
            // runs, ending about three times delayMillis after typeText.
            setText(typed.subSequence(0, ++shown));
            if (shown < typed.length()) {
                postDelayed(this, delayMillis);
            }
        }
    };

    public TypeWriterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Types text anew, a character every delayMillis. */
    public void typeText(CharSequence text, long delayMillis) {
        // Drops a pending run, so a new text never continues the old count.
        removeCallbacks(typeNext);
        this.typed = text;
        this.delayMillis = delayMillis;
        shown = 0;
        setText("");
        if (text.length() > 0) {
            postDelayed(typeNext, delayMillis);
        }
    }
}
