package com.evverel.custom.slidingtabs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The row of tabs inside OnBoardingTabLayout; it draws an indicator under the selected tab that
 * follows the pager's scroll.
 */
class SlidingTabStrip extends LinearLayout {

    private final Paint mIndicatorPaint = new Paint();
    private final int mIndicatorHeight;
    private int[] mIndicatorColors = {0};
    private int mSelectedPosition;
    private float mSelectionOffset;

    SlidingTabStrip(Context context) {
        super(context);
        setWillNotDraw(false);
        mIndicatorHeight = (int) (3 * getResources().getDisplayMetrics().density);
    }

    void setSelectedIndicatorColors(int... colors) {
        mIndicatorColors = colors;
        invalidate();
    }

    void onViewPagerPageChanged(int position, float positionOffset) {
        mSelectedPosition = position;
        mSelectionOffset = positionOffset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View selected = getChildAt(mSelectedPosition);
        if (selected == null) {
            return;
        }
        int left = selected.getLeft();
        int right = selected.getRight();
        View next = getChildAt(mSelectedPosition + 1);
        if (mSelectionOffset > 0f && next != null) {
            left = (int) (mSelectionOffset * next.getLeft() + (1f - mSelectionOffset) * left);
            right = (int) (mSelectionOffset * next.getRight() + (1f - mSelectionOffset) * right);
        }
        mIndicatorPaint.setColor(mIndicatorColors[mSelectedPosition % mIndicatorColors.length]);
        canvas.drawRect(left, getHeight() - mIndicatorHeight, right, getHeight(), mIndicatorPaint);
    }
}
