package com.fenrorio.sdkui.ui.widgets;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * A small panel shown over a screen next to the view it explains, holding the given layout.
 * The delegate is told as it shows and goes.
 */
public class PopoverView extends RelativeLayout {

    public interface PopoverViewDelegate {
        void popoverViewWillShow(PopoverView view);

        void popoverViewDidShow(PopoverView view);

        void popoverViewWillDismiss(PopoverView view);

        void popoverViewDidDismiss(PopoverView view);
    }

    private Point contentSize;
    private PopoverViewDelegate delegate;

    public PopoverView(Context context, int layoutId) {
        super(context);
        inflate(context, layoutId, this);
    }

    public void setContentSizeForViewInPopover(Point size) {
        contentSize = size;
    }

    public void setDelegate(PopoverViewDelegate delegate) {
        this.delegate = delegate;
    }

    /** The view's frame in screen coordinates. */
    public static Rect getFrameForView(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
    }

    /** Shows the panel in group, below origin; the arrow direction and animation are not drawn. */
    public void showPopoverFromRectInViewGroup(ViewGroup group, Rect origin, int arrowDirection, boolean animated) {
        if (delegate != null) {
            delegate.popoverViewWillShow(this);
        }
        LayoutParams params = contentSize == null
                ? new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
                : new LayoutParams(contentSize.x, contentSize.y);
        params.leftMargin = origin.left;
        params.topMargin = origin.bottom;
        group.addView(this, params);
        if (delegate != null) {
            delegate.popoverViewDidShow(this);
        }
    }

    public void dissmissPopover(boolean animated) {
        if (delegate != null) {
            delegate.popoverViewWillDismiss(this);
        }
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (delegate != null) {
            delegate.popoverViewDidDismiss(this);
        }
    }
}
