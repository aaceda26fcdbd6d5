/*
 * Shows a Drawee image that the user can pinch to zoom. Each touch event goes to both the
 * PinchZoomController and the DraweeView. The controller folds every scale step into one shared
 * Matrix and calls back onTransformChanged, which invalidates the view. onDraw then concatenates
 * that matrix onto the canvas before the hierarchy draws. The two shorter constructors chain to
 * the three-argument one, so every instance gets a controller with this view as its listener.
 */
package com.talriren.facebook.zoomable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.DraweeView;

/**
 * A DraweeView whose image can be zoomed: touches go to a ZoomableController, and its transform
 * is applied when the image is drawn.
 */
public class ZoomableDraweeView extends DraweeView<GenericDraweeHierarchy> implements ZoomableController.Listener {

    private final ZoomableController zoomableController;

    public ZoomableDraweeView(Context context) {
        this(context, null);
    }

    public ZoomableDraweeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZoomableDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Registering as listener is what turns each pinch step into a redraw; without it the
        // matrix would change without the view being invalidated.
        zoomableController = new PinchZoomController(context);
        zoomableController.setListener(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The save and restore around the concat confine the zoom to what super.onDraw draws, so
        // nothing drawn on this canvas afterwards inherits it.
        int saveCount = canvas.save();
        canvas.concat(zoomableController.getTransform());
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both see every event: the controller pinches, the view keeps tap-to-retry.
        boolean zoom = zoomableController.onTouchEvent(event);
        // The controller's result is taken before super runs, so the || cannot skip the
        // controller; the event counts as consumed if either handled it.
        return super.onTouchEvent(event) || zoom;
    }

    @Override
    public void onTransformChanged(Matrix transform) {
        invalidate();
    }

    /**
     * Zooms about the pinch's focus, never below the fitted size (where the image is back in
     * place), so it needs no bounds.
     */
    private static class PinchZoomController extends ScaleGestureDetector.SimpleOnScaleGestureListener
            implements ZoomableController {
        private final ScaleGestureDetector detector;
        private final Matrix transform = new Matrix();
        private Listener listener;
        private boolean enabled = true;
        private float scale = 1f;

        PinchZoomController(Context context) {
            detector = new ScaleGestureDetector(context, this);
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Clamps at 1: scale 1.5 and a factor of 0.5 give max(1, 0.75) = 1, so the step below
            // becomes 1/1.5 and the image returns to its fitted size.
            float newScale = Math.max(1f, scale * detector.getScaleFactor());
            // Only the ratio from the old scale to the new is applied, about the gesture focus, so
            // the matrix holds the product of all steps: going 1 → 2 → 3 posts factors 2, then
            // 1.5.
            transform.postScale(newScale / scale, newScale / scale, detector.getFocusX(), detector.getFocusY());
            scale = newScale;
            // At scale 1 the matrix is reset to identity, which drops the translation left by
            // scaling about different focus points and puts the image back in place.
            if (scale == 1f) {
                transform.reset();
            }
            if (listener != null) {
                listener.onTransformChanged(transform);
            }
            return true;
        }

        @Override
        public void setListener(Listener listener) {
            this.listener = listener;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // While disabled the detector is not fed at all, so a pinch begun then is never seen
            // and the transform stays as it was.
            return enabled && detector.onTouchEvent(event);
        }

        @Override
        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        @Override
        public boolean isEnabled() {
            return enabled;
        }

        @Override
        public void setImageBounds(RectF imageBounds) {
        }

        @Override
        public void setViewBounds(RectF viewBounds) {
        }

        @Override
        public float getScaleFactor() {
            return scale;
        }

        @Override
        public Matrix getTransform() {
            return transform;
        }
    }
}
