package com.evverel.adapter.answerdetails.divider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evverel.R;

/**
 * Draws a triangle pointing at the first row below the header card and reserves space for it.
 */
public class TriangleDivider extends RecyclerView.ItemDecoration {

    /**
     * Index 1 is the first liker row, since index 0 is the header.
     */
    private static int TARGET_ITEM_INDEX = 1;

    private Drawable mDrawable;
    private int mPaddingLeft;

    public TriangleDivider(Context context) {
        mDrawable = ContextCompat.getDrawable(context, R.drawable.ic_triangle_likers);
        mPaddingLeft = context.getResources().getDimensionPixelOffset(R.dimen.answerDetailQuestionPadding);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // With one child or fewer there is no liker row on screen to draw above.
        if ((parent.getChildCount() > 1)) {
            // This is a child index in the visible layout, not an adapter position, so the
            // triangle follows whichever view is second on screen.
            final View child = parent.getChildAt(TARGET_ITEM_INDEX);
            final int left = mPaddingLeft;
            // The triangle sits in the gap just above the child, whose height equals the offset
            // added in getItemOffsets.
            final int top = child.getTop() - mDrawable.getIntrinsicHeight();
            final int right = mPaddingLeft + mDrawable.getIntrinsicWidth();
            final int bottom = child.getTop();

            mDrawable.setBounds(left, top, right, bottom);
            mDrawable.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        final int position = parent.getChildAdapterPosition(view);
        // Only adapter position 1 gets the extra top gap, sized to the drawable's intrinsic
        // height.
        if (position == TARGET_ITEM_INDEX) {
            outRect.top = mDrawable.getIntrinsicHeight();
        }
    }
}
