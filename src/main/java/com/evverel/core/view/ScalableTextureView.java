package com.evverel.core.view;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * TextureView that scales video content to its bounds by its ScaleType instead of stretching it.
 * The content size is given by setContentSize, usually the player's video width and height.
 */
public class ScalableTextureView extends TextureView {

    public enum ScaleType {
        /**
         * The whole picture is shown and keeps its aspect ratio; free space stays empty.
         */
        FIT_CENTER,
        /**
         * The picture fills the view and keeps its aspect ratio; the overflow is cut off evenly.
         */
        CENTER_CROP
    }

    private ScaleType scaleType = ScaleType.FIT_CENTER;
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
        contentWidth = width;
        contentHeight = height;
        updateTransform();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateTransform();
    }

    private void updateTransform() {
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        // Nothing to scale until both the view and the content have a size.
        if (viewWidth <= 0 || viewHeight <= 0 || contentWidth <= 0 || contentHeight <= 0) {
            return;
        }

        float widthRatio = (float) viewWidth / contentWidth;
        float heightRatio = (float) viewHeight / contentHeight;
        float scale = scaleType == ScaleType.CENTER_CROP
                ? Math.max(widthRatio, heightRatio)
                : Math.min(widthRatio, heightRatio);

        // The texture is drawn stretched to the view, so each axis is rescaled to the content's
        // scaled size around the center. For example, a 720x720 view and a 360x640 video give a
        // 720x1280 picture with CENTER_CROP and a 405x720 one with FIT_CENTER.
        Matrix matrix = new Matrix();
        matrix.setScale(
                contentWidth * scale / viewWidth,
                contentHeight * scale / viewHeight,
                viewWidth / 2f,
                viewHeight / 2f);
        setTransform(matrix);
    }
}
