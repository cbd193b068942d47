/*
 * Reads a GlideDrawable's intrinsic width and height once at construction, so later reads don't
 * touch the drawable; as with any Drawable, either may be -1 when it has no intrinsic size.
 */
package com.evverel.core.view.networkImage;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;

public class GlideDrawableImageInfo implements ImageInfo {

  final int width;
  final int height;

  public GlideDrawableImageInfo(GlideDrawable glideDrawable) {
    width = glideDrawable.getIntrinsicWidth();
    height = glideDrawable.getIntrinsicHeight();
  }

  @Override
  public int getWidth() {
    return width;
  }

  @Override
  public int getHeight() {
    return height;
  }
}
