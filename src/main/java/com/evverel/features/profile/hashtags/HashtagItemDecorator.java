/*
 * Draws a separator drawable under each visible RecyclerView child, spanning the width inside the
 * padding. It is drawn over the items and reserves no space, so it overlaps whatever sits below
 * each item.
 */
package com.evverel.features.profile.hashtags;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.evverel.R;

public class HashtagItemDecorator extends RecyclerView.ItemDecoration {

    private Drawable divider;

    public HashtagItemDecorator(Context context) {
        divider = ContextCompat.getDrawable(context, R.drawable.shape_hashtags_separator);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {

        // Horizontal bounds are the same for every row.
        final int left = parent.getPaddingStart();
        final int right = parent.getWidth() - parent.getPaddingEnd();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // The separator starts at the child's bottom edge plus its bottom margin and is as
            // tall as the drawable's intrinsic height.
            final int top = child.getBottom() + ((ViewGroup.MarginLayoutParams) params).bottomMargin;
            final int bottom = top + divider.getIntrinsicHeight();

            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }
}
