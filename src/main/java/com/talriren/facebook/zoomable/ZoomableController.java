package com.talriren.facebook.zoomable;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.MotionEvent;

/**
 * Encapsulates the zoomable logic.
 */
public interface ZoomableController {

  /**
   * Listener that gets called when the transform changes.
   */
  public static interface Listener {

    /**
     * Called when the matrix changes.
     *
     * @param transform the transform that changed
     */
    public void onTransformChanged(Matrix transform);
  }

  /**
   * Sets the listener for the transformation changes.
   *
   * @param listener listener to be notified when the transform changes
   */
  public void setListener(Listener listener);

  /**
   * Notifies controller of the received touch event.
   *
   * @param event
   * @return whether the touch event was handled
   */
  public boolean onTouchEvent(MotionEvent event);

  /**
   * Sets whether the controller should react to touch events.
   *
   * @param enabled
   */
  public void setEnabled(boolean enabled);

  /**
   * Returns whether the controller is enabled.
   */
  public boolean isEnabled();

  /**
   * Sets the bounds for the image.
   *
   * <p> This can be used to prevent transforms that display parts of the image that are outside of
   * the bounds.
   */
  public void setImageBounds(RectF imageBounds);

  /**
   * Sets the view bounds.
   */
  public void setViewBounds(RectF viewBounds);

  /**
   * Returns the current scale factor.
   */
  public float getScaleFactor();

  /**
   * Returns current transform.
   */
  public Matrix getTransform();
}
