// Stand-in for the outside library com.zl.reik:dilatingdotsprogressbar (not served): the progress dots.
package com.zl.reik.dilatingdotsprogressbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** An indeterminate progress indicator shown and hidden at once. */
public class DilatingDotsProgressBar extends ProgressBar {

    public DilatingDotsProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }

    public void showNow() {
        setVisibility(VISIBLE);
    }

    public void hideNow() {
        setVisibility(GONE);
    }
}
