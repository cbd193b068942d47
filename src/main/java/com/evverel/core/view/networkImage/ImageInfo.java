/*
 * Supplies an image's pixel size, used as a fallback for gesture bounds checks.
 */
package com.evverel.core.view.networkImage;

public interface ImageInfo {

  int getWidth();
  int getHeight();
}
