/*
 * Draws a triangle drawable above the list row at adapter position 1. getItemOffsets pushes that
 * row down by the drawable's intrinsic height. onDraw then paints the triangle into that gap,
 * inset from the left by a dimension resource.
 */
package com.evverel.adapter.answerdetails.divider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evverel.R;

public class TriangleDivider extends RecyclerView.ItemDecoration {

    /**
     * Adapter position that gets the gap and the triangle; the field is static and non-final, so
     * one value is shared by every instance.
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
        // Only the visible child bound to the target adapter position gets a triangle above it.
        for (int i = 0; i < parent.getChildCount(); i++) {
            // Match by adapter position so the triangle stays with the row that has the gap.
            final View child = parent.getChildAt(i);
            if (parent.getChildAdapterPosition(child) != TARGET_ITEM_INDEX) {
                continue;
            }
            // With a left padding of 16, a 24x12 drawable and a child top of 300, the bounds come
            // out as 16, 288, 40, 300, so the triangle fills the reserved gap directly above the
            // row.
            final int left = mPaddingLeft;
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
        if (position == TARGET_ITEM_INDEX) {
            // Only top is set; RecyclerView clears outRect before this call, so other rows and
            // sides keep zero offsets.
            outRect.top = mDrawable.getIntrinsicHeight();
        }
    }
}
