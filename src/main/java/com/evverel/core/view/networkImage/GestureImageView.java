/*
 * Image view that draws its content through a GestureController's matrix and forwards the
 * controller's settings. Each constructor builds the controller, which registers itself as this
 * view's touch listener. onDraw applies the controller's matrix around the parent's drawing. Tap
 * and matrix-change callbacks default to empty listeners, so they can be called without null
 * checks.
 */
package com.evverel.core.view.networkImage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class GestureImageView extends NetworkImageView {

  /**
   * Called on every draw with the current matrix, whether or not it changed since the last draw.
   */
  private OnMatrixChangedListener matrixChangedListener = new EmptyOnMatrixChangedListener();

  public interface OnMatrixChangedListener {

    void onMatrixChanged(Matrix newMatrix);
  }

  private static class EmptyListener implements GestureImageViewListener {

    @Override
    public void onViewTapped(boolean zoomed, MotionEvent motionEvent) { }
  }

  private GestureController gestureController;
  private GestureImageViewListener listener = new EmptyListener();


  public GestureImageView(Context context) {
    super(context);
    setup();
  }

  public void setOnMatrixChangedListener(OnMatrixChangedListener l) {
    matrixChangedListener = l;
  }

  public GestureImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setup();
  }

  public GestureImageView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    setup();
  }

  private void setup() {
    gestureController = new GestureController(this);
  }

  public void setImageInfo(ImageInfo imageInfo) {
    gestureController.setImageInfo(imageInfo);
  }

  public void setListener(GestureImageViewListener listener) {
    // Null installs a no-op, so getListener never returns null to the controller's tap callback.
    this.listener = (listener == null) ? new EmptyGestureImageViewListener() : listener;
  }

  public void setCloseOnOverflowY(boolean shouldClose) {
    gestureController.setCloseOnOverflowY(shouldClose);
  }

  /**
   * Animates back to zoom 1 and an identity matrix.
   */
  public void animateToFit() {
    gestureController.scaleImageToNormal(true);
  }

  public void zoomIn(float pivotX, float pivotY, float scaleTo) {
    gestureController.zoomIn(pivotX, pivotY, scaleTo);
  }

  public void setGestureOverflowListener(GestureController.GestureOverflowListener gestureOverflowListener) {
    gestureController.setGestureOverflowListener(gestureOverflowListener);
  }

  public  GestureImageViewListener getListener() {
    return listener;
  }

  @Override
  public void onDraw(Canvas canvas) {
    // Saving and restoring confines the matrix to this view's drawing, so it does not carry into
    // later drawing on the same canvas.
    int saveCount = canvas.save();
    matrixChangedListener.onMatrixChanged(gestureController.getMatrix());
    canvas.concat(gestureController.getMatrix());
    super.onDraw(canvas);
    canvas.restoreToCount(saveCount);
  }

  public interface GestureImageViewListener {

    void onViewTapped(boolean isZoomed, MotionEvent motionEvent);
  }

  private class EmptyGestureImageViewListener implements GestureImageViewListener {

    @Override
    public void onViewTapped(boolean isZoomed, MotionEvent motionEvent) { }
  }

  private final class EmptyOnMatrixChangedListener implements OnMatrixChangedListener {

    @Override
    public void onMatrixChanged(Matrix newMatrix) {}
  }
}
