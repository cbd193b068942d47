/*
 * Shows a single bitmap in an ImageView, fitting it inside the view's measured size while keeping
 * its aspect ratio. A bitmap no larger than the view keeps its natural size through WRAP_CONTENT.
 * onMeasure records the available size, onSizeChanged posts one refit after the first layout, and
 * setImageBitmap refits at once.
 */
package com.lorleza;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class MediaView extends RelativeLayout {

  private int measuredWidth;
  private int measuredHeight;

  private int bitmapWidth;
  private int bitmapHeight;

  private boolean layoutPosted = false;
  private ImageView imageView;

  private Context context;

  public MediaView(Context context) {
    this(context, null);

  }

  public MediaView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
  }

  final void updateImageSize() {
    if(imageView == null) {
      return;
    }

    // Before the first measure both sizes are 0. Using the bitmap's own size avoids dividing by
    // zero and leaves the image unscaled.
    if(measuredWidth == 0) {
      measuredWidth = bitmapWidth;
    }

    if(measuredHeight == 0) {
      measuredHeight = bitmapHeight;
    }

    LayoutParams layoutParams;

    int width = LayoutParams.WRAP_CONTENT, height = LayoutParams.WRAP_CONTENT;
    // Example: an 800x400 bitmap in a 400x400 view gives scaleX 2 and scaleY 1. Width is the
    // limiting side, so the result is 400x200.
    if(bitmapWidth > measuredWidth || bitmapHeight > measuredHeight) {
      float scaleX = 1.0f * bitmapWidth / measuredWidth;
      float scaleY = 1.0f * bitmapHeight / measuredHeight;

      if(scaleX >= scaleY) {
        width = measuredWidth;
        height = (int)(1.0f * measuredWidth / bitmapWidth * bitmapHeight);
      } else {
        width = (int)(1.0f * measuredHeight / bitmapHeight * bitmapWidth);
        height = measuredHeight;
      }
    }

    layoutParams = new LayoutParams(width, height);

    imageView.setLayoutParams(layoutParams);
  }

  /**
   * 清空ImageView
   */
  public void destroy() {
    if(imageView != null) {
      // Only the bitmap reference is dropped; the ImageView stays attached to this layout.
      imageView.setImageBitmap(null);
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
    measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);

    // The flag lets only the first size change post a refit. Later size changes do not refit until
    // setImageBitmap is called again.
    if(!layoutPosted) {
      layoutPosted = true;

      // update image size once the view has been measured
      getHandler().post(new Runnable() {
        @Override
        public void run() {
          updateImageSize();
        }
      });
    }
  }

  public void setImageBitmap(Bitmap bitmap) {
    if(bitmap == null) {
      return;
    }

    // Each call replaces the previous ImageView, so only one image is shown and kept.
    if(imageView != null) {
      removeView(imageView);
    }
    imageView = new ImageView(context);
    bitmapWidth = bitmap.getWidth();
    bitmapHeight = bitmap.getHeight();

    imageView.setImageBitmap(bitmap);
    this.addView(imageView);

    updateImageSize();
  }
}
