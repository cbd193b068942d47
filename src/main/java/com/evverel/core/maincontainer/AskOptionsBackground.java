/*
 * Draws a backdrop sized from the right edge of its bounds, so it scales with width. It draws a
 * large filled circle in the theme color with a high alpha and a faint ring just outside it. It
 * also draws a small faint circle centred on the bottom edge of the bounds. The canvas is shifted
 * left so the large circle lines up with the bounds horizontally. The constants come from
 * DimenUtils.pixelToDp.
 */
package com.evverel.core.maincontainer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.evverel.util.DimenUtils;
import com.evverel.util.theme.ThemeUtils;

class AskOptionsBackground extends Drawable {

    private static final int OUTER_CIRCLE_BORDER = DimenUtils.pixelToDp(20);
    private static final int INNER_CIRCLE_RADIUS = DimenUtils.pixelToDp(40);
    private Paint paint;
    private Paint outerPaint;
    private RectF rectF;
    private Paint innerPaint;

    AskOptionsBackground(Context context) {

        // Masks off the alpha byte so the fill paint can set its own alpha.
        int backgroundColor = 0xFFFFFF & ContextCompat.getColor(context, ThemeUtils.getInstance().getColorForCurrentTheme());
        // ORing in the top byte sets the alpha while keeping the theme RGB.
        paint = getFillPaint(0xe5000000 | backgroundColor);
        innerPaint = getFillPaint(0x22000000);
        // The ring uses the same faint black as the inner circle, but as a stroke as wide as the
        // border.
        outerPaint = new Paint();
        outerPaint.setAntiAlias(true);
        outerPaint.setColor(0x22000000);
        outerPaint.setStyle(Paint.Style.STROKE);
        outerPaint.setStrokeWidth(OUTER_CIRCLE_BORDER);
        rectF = new RectF();
    }

    @NonNull
    private static Paint getFillPaint(int color) {
        Paint paint = new Paint();
        paint.setColor(color);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        return paint;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // Save and restore keep the translation from leaking into later drawing on the shared
        // canvas.
        canvas.save();
        // Example: with a right edge of 100 and a border of 20, the diameter is 110, the right
        // side is 120, and the filled circle spans 20..120.
        int diameterOfImage = (int) (getBounds().right * 1.1f);
        int rightSideOfImage = diameterOfImage - getBounds().right + diameterOfImage;
        Rect imgInnerRect = new Rect(OUTER_CIRCLE_BORDER, OUTER_CIRCLE_BORDER, rightSideOfImage, rightSideOfImage);
        Rect imgOuterRect = new Rect(imgInnerRect);
        // The small circle is centred halfway across the large circle and on the bottom edge of
        // the bounds, so its lower half falls below the bounds.
        Rect imgInnerBorderRect = new Rect((rightSideOfImage + OUTER_CIRCLE_BORDER) / 2 - INNER_CIRCLE_RADIUS, getBounds().bottom - INNER_CIRCLE_RADIUS,
                (rightSideOfImage + OUTER_CIRCLE_BORDER) / 2 + INNER_CIRCLE_RADIUS, getBounds().bottom + INNER_CIRCLE_RADIUS);
        // The stroke is centred on its path, so widening the rect by half the border on each side
        // puts the ring just outside the fill. In the example it spans 10..130.
        imgOuterRect.right += OUTER_CIRCLE_BORDER / 2;
        imgOuterRect.bottom += OUTER_CIRCLE_BORDER / 2;
        imgOuterRect.left = OUTER_CIRCLE_BORDER / 2;
        imgOuterRect.top = OUTER_CIRCLE_BORDER / 2;
        // In the example this is 130 - 100 + 10 = 40, so the canvas shifts 20 left and the fill
        // spans 0..100.
        int translateRight = imgOuterRect.right - getBounds().right + OUTER_CIRCLE_BORDER / 2;
        canvas.translate(-translateRight / 2, 0);

        rectF.set(imgInnerRect);
        // A sweep of 360 from 180 degrees is a full circle; useCenter is true for the fills and
        // false for the ring.
        canvas.drawArc(rectF, 180, 360, true, paint);

        rectF.set(imgOuterRect);
        canvas.drawArc(rectF, 180, 360, false, outerPaint);

        rectF.set(imgInnerBorderRect);
        canvas.drawArc(rectF, 180, 360, true, innerPaint);
        canvas.restore();
    }

    /**
     * Alpha and color filters are ignored because the paints keep fixed colors.
     */
    @Override
    public void setAlpha(int alpha) {
        // no implementation needed
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        // no implementation needed
    }

    @Override
    public int getOpacity() {
        return 0;
    }
}
