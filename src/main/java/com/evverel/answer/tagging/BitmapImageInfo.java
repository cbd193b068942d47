package com.evverel.answer.tagging;

import android.graphics.Bitmap;

import com.evverel.core.view.networkImage.ImageInfo;

/**
 * The pixel size of the photo whose faces are tagged.
 */
class BitmapImageInfo implements ImageInfo {

    private final int width;
    private final int height;

    BitmapImageInfo(Bitmap bitmap) {
        width = bitmap.getWidth();
        height = bitmap.getHeight();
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
