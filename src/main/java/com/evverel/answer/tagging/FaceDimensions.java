/*
 * Maps a detected face's rectangle from bitmap pixel coordinates to its on-screen size and
 * top-left position inside the faces view. It uses the scale and centring offset that
 * FaceProperties computes.
 */
package com.evverel.answer.tagging;

import android.graphics.Point;
import android.view.View;

import com.google.android.gms.vision.face.Face;

class FaceDimensions {
    private final Point dimensions;
    private final Point position;

    public FaceDimensions(Point dimensions, Point position) {
        this.dimensions = dimensions;
        this.position = position;
    }

    /**
     * Example: with scale 0.5 and offset (100, 0), a 200x200 face at (40, 60) becomes 100x100 at
     * (120, 30); each int cast truncates toward zero.
     */
    public static FaceDimensions calculate(View facesView, BitmapImageInfo bitmapImageInfo, Face face, float faceScale, float[] matrixValues) {
        FaceProperties faceProperties = FaceProperties.calculate(facesView, bitmapImageInfo, faceScale, matrixValues);

        int calculatedWidth = (int) (face.getWidth() * faceProperties.getScale());
        int calculatedHeight = (int) (face.getHeight() * faceProperties.getScale());
        int calculatedLeft = (int) (face.getPosition().x * faceProperties.getScale() + faceProperties.getOffset().x);
        int calculatedTop = (int) (face.getPosition().y * faceProperties.getScale() + faceProperties.getOffset().y);

        return new FaceDimensions(new Point(calculatedWidth, calculatedHeight), new Point(calculatedLeft, calculatedTop));
    }

    public Point getDimensions() {
        return dimensions;
    }

    public Point getPosition() {
        return position;
    }
}
