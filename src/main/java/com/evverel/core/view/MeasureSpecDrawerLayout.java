package com.evverel.core.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.drawerlayout.widget.DrawerLayout;

/**
 * DrawerLayout that can be measured with any MeasureSpec. DrawerLayout itself accepts only
 * EXACTLY, so other modes are turned into EXACTLY with the same size.
 */
public class MeasureSpecDrawerLayout extends DrawerLayout {

    public MeasureSpecDrawerLayout(Context context) {
        super(context);
    }

    public MeasureSpecDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MeasureSpecDrawerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(
                MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.EXACTLY));
    }
}
