/*
 * Draws a solid colour over the whole view with a transparent circle cut out of it near the top.
 * The masked bitmap is built lazily on first draw at the view's current size and then reused.
 * updateBackground drops it so the next draw rebuilds it with the new colour.
 */
package com.evverel.selfie;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import androidx.core.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.evverel.R;

class CameraOverlay extends View {

    private int backgroundColor;
    private float radius;
    private float offsetY;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap background;

    public CameraOverlay(Context context) {
        this(context, null);
    }

    public CameraOverlay(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public CameraOverlay(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        TypedArray a = context
                .obtainStyledAttributes(attributeSet, R.styleable.CameraOverlay, defStyle, 0);
        // Styleable indices 0, 1 and 2 are read as colour, vertical offset and radius, defaulting
        // to 0, 0 and 400 pixels.
        backgroundColor = a.getColor(0, 0);
        radius = a.getDimensionPixelSize(2, 400);
        offsetY = a.getDimensionPixelSize(1, 0);
        a.recycle();
        initializePaint();
    }

    public void updateBackground(int colorRes) {
        background = null;
        backgroundColor = ContextCompat.getColor(getContext(), colorRes);
        initializePaint();
        invalidate();
    }

    private void initializePaint() {
        paint.setColor(backgroundColor);
    }

    private void prepareBackground() {
        background = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);

        //Prepare canvas and background rectangle
        Canvas tempCanvas = new Canvas(background);
        RectF rect = new RectF(0, 0, getWidth(), getHeight());

        //Paint background
        tempCanvas.drawRect(rect, paint);

        //Paint transparent circle on background bitmap
        paint.setColor(Color.TRANSPARENT);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        // Under SRC_OUT, the transparent source clears the pixels inside the circle. The centre
        // sits at half the width and radius + offsetY down, so with radius 400 and offset 0 the
        // circle touches the top edge.
        tempCanvas.drawCircle(getWidth() / 2, radius + offsetY, radius, paint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The bitmap is created here rather than in the constructor because width and height are
        // known only after layout.
        if (background == null) {
            prepareBackground();
        }
        canvas.drawBitmap(background, 0, 0, null);
    }
}
