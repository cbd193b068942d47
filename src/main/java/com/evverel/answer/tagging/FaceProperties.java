/*
 * Computes one uniform scale and a centring offset that fit a whole bitmap inside the faces view,
 * with both view dimensions first multiplied by faceScale.
 */
package com.evverel.answer.tagging;

import android.graphics.PointF;
import android.view.View;

class FaceProperties {
    private final PointF offset;
    private final float scale;

    public FaceProperties(PointF offset, float scale) {
        this.offset = offset;
        this.scale = scale;
    }

    public static FaceProperties calculate(View facesView, BitmapImageInfo bitmapImageInfo, float faceScale, float[] matrixValues) {
        float heightScale = (facesView.getWidth() * faceScale) / bitmapImageInfo.getWidth();
        float widthScale = (facesView.getHeight() * faceScale) / bitmapImageInfo.getHeight();

        // The smaller ratio makes the whole bitmap fit; e.g. a 1000x500 view and a 500x500 bitmap
        // at faceScale 1 give ratios 2 and 1, so scale 1 and xOffset (1000 - 500) / 2 = 250.
        float scale = Math.min(heightScale, widthScale);
        float xOffset = (facesView.getWidth() * faceScale - bitmapImageInfo.getWidth() * scale) / 2.0f;
        float yOffset = (facesView.getHeight() * faceScale - bitmapImageInfo.getHeight() * scale) / 2.0f;

        // Entries 2 and 5 of a row-major 3x3 matrix are its x and y translation, so any pan is
        // added; null adds nothing.
        if (matrixValues != null) {
            xOffset += matrixValues[2];
            yOffset += matrixValues[5];
        }

        return new FaceProperties(new PointF(xOffset, yOffset), scale);
    }

    public PointF getOffset() {
        return offset;
    }

    public float getScale() {
        return scale;
    }
}
