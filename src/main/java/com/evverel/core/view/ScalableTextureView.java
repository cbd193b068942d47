package com.evverel.core.view;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * Texture view that scales the content it shows (a video of a known size) to its own bounds by
 * the chosen scale type; without a content size or scale type the content is stretched as usual.
 */
public class ScalableTextureView extends TextureView {

    public enum ScaleType {
        CENTER_CROP
    }

    private ScaleType scaleType;
    private int contentWidth;
    private int contentHeight;

    public ScalableTextureView(Context context) {
        super(context);
    }

    public ScalableTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScalableTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
        updateTransform();
    }

    public void setContentSize(int width, int height) {
        this.contentWidth = width;
        this.contentHeight = height;
        updateTransform();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateTransform();
    }

    private void updateTransform() {
        final int viewWidth = getWidth();
        final int viewHeight = getHeight();
        if (scaleType == null || contentWidth <= 0 || contentHeight <= 0 || viewWidth <= 0 || viewHeight <= 0) {
            return;
        }
        // The content fills the view with its aspect ratio kept; what overflows is cut evenly on
        // both sides.
        final float scale = Math.max(viewWidth / (float) contentWidth, viewHeight / (float) contentHeight);
        final float scaleX = contentWidth * scale / viewWidth;
        final float scaleY = contentHeight * scale / viewHeight;
        final Matrix matrix = new Matrix();
        matrix.setScale(scaleX, scaleY, viewWidth / 2f, viewHeight / 2f);
        setTransform(matrix);
    }
}
