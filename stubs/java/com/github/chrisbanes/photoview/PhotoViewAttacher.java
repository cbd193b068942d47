// Stand-in for PhotoView (com.github.chrisbanes:PhotoView), which the registry does not serve:
// holds the photo's scale (applied to the view; a double tap zooms in and out) and turns single
// taps into OnPhotoTapListener calls.
package com.github.chrisbanes.photoview;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

public class PhotoViewAttacher {

    private static final float ZOOMED_SCALE = 2f;

    private final ImageView imageView;
    private GestureDetector gestureDetector;
    private OnPhotoTapListener onPhotoTapListener;
    private float scale = 1f;

    PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale, boolean animate) {
        this.scale = scale;
        if (animate) {
            imageView.animate().scaleX(scale).scaleY(scale);
        } else {
            imageView.setScaleX(scale);
            imageView.setScaleY(scale);
        }
    }

    void setOnPhotoTapListener(OnPhotoTapListener listener) {
        onPhotoTapListener = listener;
    }

    boolean onTouchEvent(MotionEvent event) {
        if (gestureDetector == null) {
            gestureDetector = new GestureDetector(imageView.getContext(), gestureListener);
        }
        return gestureDetector.onTouchEvent(event);
    }

    private final GestureDetector.SimpleOnGestureListener gestureListener =
            new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDown(MotionEvent event) {
                    return true;
                }

                @Override
                public boolean onSingleTapConfirmed(MotionEvent event) {
                    if (onPhotoTapListener != null && imageView.getWidth() > 0 && imageView.getHeight() > 0) {
                        onPhotoTapListener.onPhotoTap(imageView,
                                event.getX() / imageView.getWidth(), event.getY() / imageView.getHeight());
                    }
                    return true;
                }

                @Override
                public boolean onDoubleTap(MotionEvent event) {
                    setScale(scale == 1f ? ZOOMED_SCALE : 1f, true);
                    return true;
                }
            };
}
