package com.evverel.core.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.evverel.util.DimenUtils;

/**
 * The frame around a face found in a photo: a white outline drawn just inside the view's bounds.
 */
public class DetectedFaceView extends View {

    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DetectedFaceView(Context context) {
        super(context);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(DimenUtils.pixelToDp(2));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = framePaint.getStrokeWidth() / 2;
        canvas.drawRect(inset, inset, getWidth() - inset, getHeight() - inset, framePaint);
    }
}
