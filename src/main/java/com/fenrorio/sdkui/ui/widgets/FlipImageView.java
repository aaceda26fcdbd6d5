/*
 * Holds two drawables and a flag for which one shows. setDrawable and setFlippedDrawable store a
 * face and display it only if it is the current side. flip toggles the flag and swaps the image at
 * once. When animated, it also runs a full 360-degree turn about each enabled axis, using the set
 * duration and interpolator.
 */
package com.fenrorio.sdkui.ui.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.animation.Interpolator;

/**
 * An image with two faces: flip() turns from the front drawable to the flipped one and back,
 * turning about the enabled axes when animated.
 */
public class FlipImageView extends AppCompatImageView {

    private Drawable front;
    private Drawable flipped;
    private boolean showingFlipped;
    private boolean animated;
    private boolean rotationX;
    /**
     * Only the Y axis turns by default; X and Z start off.
     */
    private boolean rotationY = true;
    private boolean rotationZ;
    /**
     * In milliseconds, as handed to the view's animator.
     */
    private int duration = 500;
    private Interpolator interpolator;

    public FlipImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawable(Drawable drawable) {
        front = drawable;
        if (!showingFlipped) {
            setImageDrawable(drawable);
        }
    }

    public void setFlippedDrawable(Drawable drawable) {
        flipped = drawable;
        if (showingFlipped) {
            setImageDrawable(drawable);
        }
    }

    public void flip() {
        showingFlipped = !showingFlipped;
        // The image changes before the animation starts, so the new face shows during the whole
        // turn. If that face was never set, the image is cleared.
        setImageDrawable(showingFlipped ? flipped : front);
        if (animated) {
            // The By methods are relative, so each flip adds another 360 degrees to the view's
            // rotation. A full turn ends looking as it started.
            animate().rotationXBy(rotationX ? 360 : 0).rotationYBy(rotationY ? 360 : 0)
                    .rotationBy(rotationZ ? 360 : 0).setDuration(duration).setInterpolator(interpolator).start();
        }
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setAnimated(boolean animated) {
        this.animated = animated;
    }

    public void setRotationXEnabled(boolean enabled) {
        rotationX = enabled;
    }

    public void setRotationYEnabled(boolean enabled) {
        rotationY = enabled;
    }

    public void setRotationZEnabled(boolean enabled) {
        rotationZ = enabled;
    }
}
