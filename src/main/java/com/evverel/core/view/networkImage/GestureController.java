/*
 * Turns touch events on a GestureImageView into a shared Matrix that the view applies when
 * drawing. onTouch feeds every event to a scale detector, a tap detector and a drag detector.
 * Their listeners post scales and translations onto the matrix. Some changes apply at once
 * followed by invalidate; others go through AnimateMatrix, which moves the live matrix toward a
 * target. After each drag, the bounds check centres or pins the mapped image in the view. With
 * close-on-overflow on, it instead leaves vertical overshoot in place and dims the background by
 * it.
 */
package com.evverel.core.view.networkImage;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import androidx.core.content.ContextCompat;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.Transformation;

import com.evverel.util.DimenUtils;

public class GestureController implements View.OnTouchListener {

  /**
   * Overflow distance where dimming stops growing and where a release no longer snaps back; 150
   * passed through DimenUtils.pixelToDp.
   */
  private static final float MAX_OVERFLOW_TO_CLOSE = DimenUtils.pixelToDp(150);

  private GestureImageView gestureImageView;
  private ScaleGestureDetector scaleDetector;
  private DragGestureDetector dragGestureDetector;
  private GestureDetector tapGestureDetector;
  /**
   * Current zoom relative to fit; scaleMatrix divides by it, so it must match the scale actually
   * in the matrix.
   */
  private float scaleFactor = 1.0f;
  private Matrix matrix = new Matrix();
  private ImageInfo imageInfo;
  /**
   * True when the last bounds check needed no correction; onTouch passes its negation to the
   * overflow listener.
   */
  private boolean canDragImage = true;
  private boolean closeOnOverflowY = false;
  /**
   * Vertical overshoot from the last bounds check, capped at MAX_OVERFLOW_TO_CLOSE; zero means not
   * overflowed.
   */
  private float isOverflowedBy = 0;
  /**
   * Start colour for the fade back, kept so the animation begins from the current dimmed tint.
   */
  private int lastBackgroundColor = Color.BLACK;
  private GestureOverflowListener overflowListener = new EmptyGestureOverflowListener();

  public GestureController(GestureImageView gestureImageView) {
    this.gestureImageView = gestureImageView;
    scaleDetector = new ScaleGestureDetector(gestureImageView.getContext(), new ScaleListener());
    dragGestureDetector = new DragGestureDetector(gestureImageView.getContext(), new DragGestureListener());
    tapGestureDetector = new GestureDetector(gestureImageView.getContext(), new TapGestureListener());
    gestureImageView.setOnTouchListener(this);
  }

  public Matrix getMatrix() {
    return matrix;
  }

  public void setImageInfo(ImageInfo imageInfo) {
    this.imageInfo = imageInfo;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    scaleDetector.onTouchEvent(event);
    tapGestureDetector.onTouchEvent(event);
    dragGestureDetector.onTouchEvent(event);
    overflowListener.onTouch(event, !canDragImage);
    // Overflow is judged only on release, so the image keeps following the finger while it is
    // down.
    if (isCancelEvent(event) && isOverflowedBy != 0) {
      checkOverflow();
    }

    return true;
  }

  private boolean isCancelEvent(MotionEvent event) {
    return event.getAction() == MotionEvent.ACTION_UP
        || event.getAction() == MotionEvent.ACTION_CANCEL;
  }

  private void checkOverflow() {
    // Below the threshold the overflow is undone: the image animates back to fit and the
    // background fades back. At or past it, this method changes nothing.
    if (!(Math.abs(isOverflowedBy) >= MAX_OVERFLOW_TO_CLOSE)) {
      isOverflowedBy = 0;
      scaleImageToNormal(true);
      animateImageViewBackgroundToOpaque();
    }
  }

  private void animateImageViewBackgroundToOpaque() {
    int colorTo = ContextCompat.getColor(gestureImageView.getContext(), 2131755038);
    // ArgbEvaluator blends each channel, e.g. from black at alpha 127 toward the resource colour
    // over 250 ms.
    ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), lastBackgroundColor, colorTo);
    colorAnimation.setDuration(250L);
    colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

      @Override
      public void onAnimationUpdate(ValueAnimator animator) {
        if (gestureImageView != null) {
          gestureImageView.setBackgroundColor((Integer) animator.getAnimatedValue());
        }
      }
    });

    colorAnimation.start();
  }


  private class EmptyGestureOverflowListener implements GestureOverflowListener {

    @Override
    public void onTouch(MotionEvent event, boolean canDragImage) { }
  }

  private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
      // detector.getScaleFactor is the change since the last event, so the new absolute zoom is
      // the product; e.g. 3.5 * 1.2 = 4.2 exceeds 4 and that step is skipped rather than clamped.
      float imageScaleFactor = scaleFactor * detector.getScaleFactor();
      if (imageScaleFactor <= 4f) {
        PointF pivot = new PointF(detector.getFocusX(), detector.getFocusY());
        scaleImage(imageScaleFactor, pivot, false);
      }
      return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
      // A pinch that ends below fit animates back to zoom 1.
      if (scaleFactor < 1.0f) {
        scaleImageToNormal(true);
      }
    }
  }

  private class DragGestureListener implements DragGestureDetector.OnDragGestureListener {

    @Override
    public boolean onDrag(MotionEvent e, float deltaX, float deltaY) {
      // Translates first, then checkMatrixBounds corrects the result, so a drag past an edge is
      // pulled back within the same event.
      matrix.postTranslate(deltaX, deltaY);
      checkMatrixBounds();
      gestureImageView.invalidate();
      return true;
    }
  }

  private class TapGestureListener extends GestureDetector.SimpleOnGestureListener {

    @Override
    public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
      // Reports zoomed for any scale other than exactly 1.
      gestureImageView.getListener().onViewTapped(scaleFactor != 1.0f, motionEvent);
      return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
      // Toggles: below 2x it zooms to 2 around the tap point, otherwise it returns to fit.
      if (scaleFactor < 2f) {
        PointF pivot = new PointF(e.getX(), e.getY());
        scaleImage(2, pivot, true);
      } else {
        scaleImageToNormal(true);
      }
      return true;
    }
  }

  private void scaleImage(float scaleTo, PointF pivot, boolean animated) {
    if (animated) {
      // The animated path scales a copy so AnimateMatrix can interpolate from the current values
      // to the target.
      Matrix newMatrix = scaleMatrix(cloneMatrix(), scaleTo, pivot);
      new AnimateMatrix(gestureImageView, matrix, newMatrix);
    } else {
      scaleMatrix(matrix, scaleTo, pivot);
      gestureImageView.invalidate();
    }
    // Assigned only after scaleMatrix, which needs the previous value.
    scaleFactor = scaleTo;
  }

  private Matrix scaleMatrix(Matrix matrix, float scaleTo, PointF pivot) {
    // Converts an absolute target zoom into a relative step; e.g. at 1.5 a target of 2 posts a
    // scale of about 1.333.
    float calculatedScaleFactor = scaleTo / scaleFactor;
    matrix.postScale(calculatedScaleFactor, calculatedScaleFactor, pivot.x, pivot.y);
    return matrix;
  }

  public void zoomIn(float pivotX, float pivotY, float scaleTo) {
    PointF pivot = new PointF(pivotX, pivotY);
    // Built from identity, so any current pan is dropped and the target is only the scale around
    // the pivot.
    Matrix newMatrix = new Matrix();
    newMatrix.setScale(scaleTo, scaleTo, pivot.x, pivot.y);
    new AnimateMatrix(gestureImageView, matrix, newMatrix);
    scaleFactor = scaleTo;
  }

  public void scaleImageToNormal(boolean animated) {
    // Set before the animation runs, so gestures during its 500 ms already treat the image as at
    // fit.
    scaleFactor = 1.0f;

    if (animated) {
      Matrix toMatrix = cloneMatrix();
      // Cloned then reset, giving an identity target while the live matrix is left for
      // AnimateMatrix to move.
      toMatrix.reset();
      new AnimateMatrix(gestureImageView, matrix, toMatrix);
    } else {
      matrix.reset();
      gestureImageView.invalidate();
    }
  }

  private Matrix cloneMatrix() {
    // Copies all nine entries so a target can be computed without changing the live matrix.
    float[] values = new float[9];
    matrix.getValues(values);
    Matrix matrix = new Matrix();
    matrix.setValues(values);
    return matrix;
  }

  private void checkMatrixBounds() {
    // Without image info no bounds correction happens at all.
    if (imageInfo == null) {
      return;
    }
    // The imageInfo size is a fallback; a drawable's bounds replace it when present.
    RectF drawableRect = new RectF(0, 0, imageInfo.getWidth(), imageInfo.getHeight());
    if (gestureImageView.getDrawable() != null) {
      drawableRect.set(gestureImageView.getDrawable().getBounds());
    }
    // mapRect turns the rect into view coordinates under the current pan and zoom.
    matrix.mapRect(drawableRect);
    // A zero-sized mapped rect falls back to the view size, treating the image as filling the
    // view.
    float height = (drawableRect.height() == 0) ? gestureImageView.getHeight() : drawableRect.height();
    float width = (drawableRect.width() == 0) ? gestureImageView.getWidth() : drawableRect.width();
    float viewHeight = gestureImageView.getHeight();
    float viewWidth = gestureImageView.getWidth();

    adjustMatrixBounds(drawableRect, width, height, viewWidth, viewHeight);
  }

  private void adjustMatrixBounds(RectF drawableRect, float width, float height, float viewWidth, float viewHeight) {
    float deltaX = 0;
    float deltaY = 0;
    // Smaller than the view: centre it, e.g. view 1000, image 600, top 100 gives middle 200 and
    // deltaY 100. Larger: close a gap at the top, else one at the bottom.
    if (height <= viewHeight) {
      float middleHeight = (viewHeight - height) / 2;
      deltaY = middleHeight - drawableRect.top;
    } else if (drawableRect.top > 0) {
      deltaY = -drawableRect.top;
    } else if (drawableRect.bottom < viewHeight) {
      deltaY = viewHeight - drawableRect.bottom;
    }

    if (width <= viewWidth) {
      float middleWidth = (viewWidth - width) / 2;
      deltaX = middleWidth - drawableRect.left;
    } else if (drawableRect.left > 0) {
      deltaX = -drawableRect.left;
    } else if (drawableRect.right < viewWidth) {
      deltaX = viewWidth - drawableRect.right;
    }

    float absDeltaX = Math.abs(deltaX);
    float absDeltaY = Math.abs(deltaY);
    // With close-on-overflow, vertical correction is held back so the image follows the drag, and
    // the overshoot dims the background; e.g. half the maximum gives ratio 0.5 and alpha 127, and
    // alpha never drops below 80.
    if (closeOnOverflowY && deltaY != 0) {
      isOverflowedBy = Math.min(MAX_OVERFLOW_TO_CLOSE, Math.abs(absDeltaY));
      float ratio = 1 - (isOverflowedBy / MAX_OVERFLOW_TO_CLOSE);
      lastBackgroundColor = Color.argb(Math.max(80, (int) (255 * ratio)), 0, 0, 0);
      gestureImageView.setBackgroundColor(lastBackgroundColor);
      // Only horizontal correction counts here, since vertical overshoot is allowed.
      canDragImage = absDeltaX == 0;
      matrix.postTranslate(deltaX, 0);
    } else {
      matrix.postTranslate(deltaX, deltaY);
      canDragImage = absDeltaX == 0 && absDeltaY == 0;
    }
  }

  public void setGestureOverflowListener(GestureOverflowListener listener) {
    overflowListener = listener;
  }

  public void setCloseOnOverflowY(boolean closeOnOverflowY) {
    this.closeOnOverflowY = closeOnOverflowY;
  }

  /**
   * Overwrites the given matrix in place on each frame, so the controller's own matrix moves. It
   * starts itself in the constructor, so callers only construct it.
   */
  private static final class AnimateMatrix extends Animation {

    private final GestureImageView gestureImageView;
    private final Matrix imageViewMatrix;
    private final float[] valuesFrom = new float[9];
    private final float[] valuesTo = new float[9];
    private final float[] newValues = new float[9];

    public AnimateMatrix(GestureImageView gestureImageView, Matrix matrix, Matrix toMatrix) {
      this.gestureImageView = gestureImageView;
      imageViewMatrix = matrix;
      // Start values and working values both begin as the current matrix.
      imageViewMatrix.getValues(valuesFrom);
      imageViewMatrix.getValues(newValues);
      toMatrix.getValues(valuesTo);
      setDuration(500);
      // OvershootInterpolator drives interpolatedTime past 1 before settling, so the image briefly
      // passes its target zoom or position.
      setInterpolator(new OvershootInterpolator());
      gestureImageView.startAnimation(this);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
      super.applyTransformation(interpolatedTime, t);

      // Covers all nine matrix entries, so the final setValues leaves no stale value.
      setNewValues(Matrix.MTRANS_X, interpolatedTime);
      setNewValues(Matrix.MTRANS_Y, interpolatedTime);

      setNewValues(Matrix.MSCALE_X, interpolatedTime);
      setNewValues(Matrix.MSKEW_X, interpolatedTime);
      setNewValues(Matrix.MSCALE_Y, interpolatedTime);
      setNewValues(Matrix.MSKEW_Y, interpolatedTime);

      setNewValues(Matrix.MPERSP_0, interpolatedTime);
      setNewValues(Matrix.MPERSP_1, interpolatedTime);
      setNewValues(Matrix.MPERSP_2, interpolatedTime);

      imageViewMatrix.setValues(newValues);
      gestureImageView.invalidate();
    }

    private void setNewValues(int value, float interpolatedTime) {
      // Linear blend per entry; e.g. a scale from 1 to 2 at time 0.5 gives 1.5.
      float newValue = valuesFrom[value] + interpolatedTime * (valuesTo[value] - valuesFrom[value]);
      newValues[value] = newValue;
    }
  }

  /**
   * Receives each touch event and whether the last bounds check had to correct the image.
   */
  public interface GestureOverflowListener {

    void onTouch(MotionEvent event, boolean canDragImage);
  }
}
