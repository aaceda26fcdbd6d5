// Stand-in for the outside library com.github.aakira:expandable-layout (not served): ExpandableLinearLayout.
package com.github.aakira.expandablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** A LinearLayout that opens and closes; it starts open, and a closed one is GONE. */
public class ExpandableLinearLayout extends LinearLayout {

    private ExpandableLayoutListenerAdapter listener;

    public ExpandableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isExpanded() {
        return getVisibility() == VISIBLE;
    }

    public void toggle() {
        setExpanded(!isExpanded());
    }

    public void expand() {
        setExpanded(true);
    }

    /** Measures the children anew after they changed. */
    public void initLayout() {
        requestLayout();
    }

    public void setListener(ExpandableLayoutListenerAdapter listener) {
        this.listener = listener;
    }

    private void setExpanded(boolean expanded) {
        if (expanded != isExpanded()) {
            setVisibility(expanded ? VISIBLE : GONE);
            if (listener != null) {
                if (expanded) {
                    listener.onOpened();
                } else {
                    listener.onClosed();
                }
            }
        }
    }
}
