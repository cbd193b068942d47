package com.evverel.selfie;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Holds the camera preview at the camera's aspect ratio: as wide as it is allowed, and as high as
 * the ratio set by {@link #setAspectRatio(int, int)} gives (the long side first, as the preview
 * size reports it). Without a ratio it measures as a plain FrameLayout.
 */
public class ContainerLayout extends FrameLayout {

    private int ratioWidth;
    private int ratioHeight;

    public ContainerLayout(Context context) {
        super(context);
    }

    public ContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAspectRatio(int width, int height) {
        ratioWidth = width;
        ratioHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (ratioWidth <= 0 || ratioHeight <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // A portrait screen shows the preview turned, so its long side runs down the screen.
        int height = width * ratioWidth / ratioHeight;
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
