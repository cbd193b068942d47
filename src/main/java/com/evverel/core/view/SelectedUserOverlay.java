/*
 * Draws an animated selection mark: a circular border arc plus a check mark over a filled circle
 * in the top-right corner, each revealed in proportion to elapsed time over ANIMATION_TIME
 * milliseconds. setSelectedAndAnimate records the selection and a start time, and onDraw turns the
 * elapsed time into a fraction that runs backwards when deselected. Each frame rebuilds both check
 * paths and sets a dash effect on their paints so only that fraction of each path's length shows.
 * onDraw keeps requesting redraws until the time runs out. Before setSelectedAndAnimate is first
 * called, startTime is 0, so the view draws the finished selected or empty state.
 */
package com.evverel.core.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.evverel.util.DimenUtils;
import com.evverel.util.theme.ThemeUtils;

public class SelectedUserOverlay extends View {

    private static final int SELECTED_CIRCLE_MARGIN = 2;
    private static final int SELECTED_CIRCLE_RADIUS = 10;
    private static final float ANIMATION_TIME = 300;
    private static final int BORDER_WIDTH_DP = 2;
    private static final int STROKE_WIDTH = 3;
    private final RectF borderRect = new RectF();
    private Paint borderPaint;
    private Paint checkPaint;
    private Path checkPath;
    private Paint checkBackgroundPaint;
    private Path checkBackgroundPath;
    /**
     * Reference point for the animation, set only by setSelectedAndAnimate and read on every
     * onDraw.
     */
    private long startTime;

    public SelectedUserOverlay(Context context) {
        super(context);
        init();
    }

    public SelectedUserOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SelectedUserOverlay(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        borderPaint = createAccentPaint();
        checkPaint = createAccentPaint();
        checkPaint.setColor(Color.WHITE);
        checkBackgroundPaint = createAccentPaint();
        checkBackgroundPaint.setStyle(Paint.Style.FILL);
    }

    private Paint createAccentPaint() {
        Paint paint = new Paint();
        paint.setColor(ContextCompat.getColor(getContext(), ThemeUtils.getInstance().getColorForCurrentTheme()));
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(DimenUtils.dipsToIntPixels(STROKE_WIDTH));
        paint.setStrokeCap(Paint.Cap.ROUND);
        return paint;
    }

    public void setSelectedAndAnimate(boolean selected) {
        setSelected(selected);
        this.startTime = System.currentTimeMillis();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float time = System.currentTimeMillis() - this.startTime;
        // Clamped to at most 1, so late frames draw the end state; 150 ms in gives 0.5, and at 75
        // ms a deselected view gets 1 - 0.25 = 0.75.
        float animationPercentage = Math.min(1, time / ANIMATION_TIME);
        if (!isSelected()) {
            animationPercentage = 1 - animationPercentage;
        }

        int width = getWidth();
        int height = getHeight();

        // With offset at half the width, the rect spans from the padding to the width minus the
        // padding, and a square view gets an inset circle; if the padding came out as 6 px, a 100
        // x 100 view gives 6, 6, 94, 94.
        int offset = getWidth() / 2;
        int mItemPadding = DimenUtils.dipsToIntPixels(BORDER_WIDTH_DP);
        borderRect.set(
                mItemPadding,
                mItemPadding,
                width / 2 + offset - mItemPadding,
                height / 2 + offset - mItemPadding);


        // part of the border that is visible
        float borderAnimationAngle = 360 * animationPercentage;
        // The sweep starts at the 3 o'clock position and goes clockwise, so a fraction of 0.5
        // draws the lower half of the ring.
        canvas.drawArc(borderRect, 0, borderAnimationAngle, false, borderPaint);

        // Paths depend on getWidth, so they are rebuilt on each draw and always match the current
        // size.
        instantiateCheckBackground();
        calculatePartOfPath(checkBackgroundPath, checkBackgroundPaint, animationPercentage);
        instantiateCheckPath();
        calculatePartOfPath(checkPath, checkPaint, animationPercentage);

        // At a fraction of 0 the check parts are skipped entirely.
        if (animationPercentage != 0) {
            canvas.drawPath(checkBackgroundPath, checkBackgroundPaint);
            canvas.drawPath(checkPath, checkPaint);
        }
        // postInvalidate schedules another onDraw, which keeps the animation running; the first
        // frame drawn after ANIMATION_TIME ends the loop.
        if (time <= ANIMATION_TIME) {
            postInvalidate();
        }
    }

    private void calculatePartOfPath(Path checkPath, Paint checkPaint, float animationPercentage) {
        PathMeasure pathMeasure = new PathMeasure(checkPath, false);
        float length = pathMeasure.getLength();
        // A dash and a gap, each as long as the whole path. The phase shifts the pattern so that
        // length times the fraction is drawn: a phase equal to the length hides the path, and a
        // phase of 0 shows all of it.
        checkPaint.setPathEffect(new DashPathEffect(new float[]{length, length}, length - animationPercentage * length));
    }

    private void instantiateCheckPath() {
        int checkCenterX;
        int checkCenterY;
        PointF pointOne, pointTwo, pointThree;

        int radius = DimenUtils.pixelToDp(SELECTED_CIRCLE_RADIUS);
        int margin = DimenUtils.pixelToDp(SELECTED_CIRCLE_MARGIN);
        // The check is centred the same way as the background circle, so it sits on that circle.
        checkCenterX = getWidth() - radius - margin;
        checkCenterY = margin + radius;

        checkPath = new Path();
        // Three points form the check mark: from left of and above the centre, down to below it,
        // then up to the right.
        pointOne = new PointF(checkCenterX - DimenUtils.pixelToDp(3), checkCenterY - DimenUtils.pixelToDp(1));
        pointTwo = new PointF(checkCenterX, checkCenterY + DimenUtils.pixelToDp(3));
        pointThree = new PointF(checkCenterX + DimenUtils.pixelToDp(4), checkCenterY - DimenUtils.pixelToDp(3));
        checkPath.moveTo(pointOne.x, pointOne.y);
        checkPath.lineTo(pointTwo.x, pointTwo.y);
        checkPath.lineTo(pointThree.x, pointThree.y);
    }

    private void instantiateCheckBackground() {
        int circleX;
        int circleY;

        int radius = DimenUtils.pixelToDp(SELECTED_CIRCLE_RADIUS);
        int margin = DimenUtils.pixelToDp(SELECTED_CIRCLE_MARGIN);
        circleX = getWidth() - radius - margin;
        circleY = margin + radius;
        checkBackgroundPath = new Path();
        checkBackgroundPath.addCircle(circleX, circleY, radius, Path.Direction.CW);
    }
}
