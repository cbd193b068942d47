/*
 * Describes a screen area around a view to be highlighted, given by top-left and bottom-right
 * points, and lets subclasses draw that area onto a canvas with a given paint to cut a hole.
 * Rectangle draws the box itself. Circle draws a circle centred in the box, with a radius taken
 * from its height. Both draw nothing while the visible flag is false. Callers set both corners
 * before drawing or reading derived points, because those points are computed from the current
 * corners on each call.
 */
package com.evverel.custom.onboarding;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.View;

public abstract class HighlightedObject {

    public final View view;
    private final Point mTopLeft = new Point();
    private final Point mBottomRight = new Point();
    /**
     * Checked by each cutHole, so a hidden object draws no hole.
     */
    boolean mVisible = true;

    HighlightedObject(final View v) {
        this.view = v;
    }

    public void setTopLeft(int x, int y) {
        mTopLeft.set(x, y);
    }

    public void setVisible(final boolean b) {
        this.mVisible = b;
    }

    public boolean isVisible() {
        return mVisible;
    }

    public void setBottomRight(int x, int y) {
        mBottomRight.set(x, y);
    }

    private int getWidth() {
        return mBottomRight.x - mTopLeft.x;
    }

    private int getHeight() {
        return mBottomRight.y - mTopLeft.y;
    }

    /**
     * Finds the centre by stepping back half the size from the bottom-right corner. With corners
     * (10,20) and (111,60), width 101 halves to 50, giving (61,40).
     */
    Point getMiddle() {
        return new Point(
                mBottomRight.x - (getWidth() / 2),
                mBottomRight.y - (getHeight() / 2)
        );
    }

    /**
     * Half the height plus one pixel, so a 40-pixel-high box gives radius 21. The width is
     * ignored.
     */
    int getRadius() {
        return getHeight() / 2 + 1;
    }

    /**
     * Returns the stored point itself, so changing it moves the corner.
     */
    public Point getTopLeft() {
        return mTopLeft;
    }

    Point getBottomRight() {
        return mBottomRight;
    }

    public abstract void cutHole(Canvas canvas, Paint paint);

    public Point getBottomMiddle() {
        Point tooltipPoint = new Point();
        // Midpoint of the bottom edge. getTopMiddle does the same for the top edge.
        int middleX = (mTopLeft.x + mBottomRight.x) / 2;
        int tooltipY = mBottomRight.y;
        tooltipPoint.set(middleX, tooltipY);
        return tooltipPoint;
    }

    public Point getTopMiddle(){
        Point tooltipPoint = new Point();
        int middleX = (mTopLeft.x + mBottomRight.x) / 2;
        int tooltipY = mTopLeft.y;
        tooltipPoint.set(middleX, tooltipY);
        return tooltipPoint;
    }

    /**
     * Rectangle representation of an Object.
     */
    public static class Rectangle extends HighlightedObject {

        public Rectangle(View view) {
            super(view);
        }

        /**
         * Cut hole from that appear as transparent place
         *
         * @param canvas drawing
         * @param paint  of props ;)
         */
        @Override
        public void cutHole(final Canvas canvas, final Paint paint) {
            if (mVisible) {
                canvas.drawRect(
                        getTopLeft().x,
                        getTopLeft().y,
                        getBottomRight().x,
                        getBottomRight().y,
                        paint);
            }
        }
    }

    /**
     * Circle representation of an Object.
     */
    public static class Circle extends HighlightedObject {

        public Circle(View v) {
            super(v);
        }

        /**
         * Cut hole from that appear as transparent place
         *
         * @param canvas drawing
         * @param paint  of props ;)
         */
        @Override
        public void cutHole(final Canvas canvas, final Paint paint) {
            if (mVisible) {
                canvas.drawCircle(getMiddle().x, getMiddle().y, getRadius(), paint);
            }
        }
    }
}
