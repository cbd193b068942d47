/*
 * Spaces the list items and draws a triangle drawable in the gap above the item at adapter
 * position 1. getItemOffsets reserves the drawable's intrinsic height above that item and 1dp
 * above every other item, and insets every item except position 0 on both sides. onDraw then
 * paints the drawable into that gap, left-aligned at an offset read from a dimension resource.
 */
package com.evverel.answer;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.evverel.R;
import com.evverel.util.DimenUtils;
import com.evverel.util.buildutils.OsUtils;

public class TriangleDivider extends RecyclerView.ItemDecoration {
    private Drawable drawable;
    private int paddingLeft;
    private static int ANSWER_ITEM_INDEX = 0;
    private static int TARGET_ITEM_INDEX = 1;

    public TriangleDivider(Context context) {
        drawable = ContextCompat.getDrawable(context, R.drawable.quote_triangle);
        final Resources resources = context.getResources();
        // This is the triangle's left edge in pixels, read from the thread line width dimension.
        paddingLeft = resources.getDimensionPixelOffset(R.dimen.thread_item_vertical_line_width);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int childAdapterPosition = parent.getChildAdapterPosition(view);

        if (childAdapterPosition == TARGET_ITEM_INDEX) {
            outRect.top = drawable.getIntrinsicHeight();
        } else {
            outRect.top = DimenUtils.dipsToIntPixels(1f);
        }

        if (childAdapterPosition == ANSWER_ITEM_INDEX) {
            outRect.left = DimenUtils.dipsToIntPixels(0);
            outRect.right = DimenUtils.dipsToIntPixels(0);
        } else {
            // The side inset is 8dp on Lollipop and newer and 7dp below it.
            outRect.left = DimenUtils.dipsToIntPixels(OsUtils.hasAtLeast(Build.VERSION_CODES.LOLLIPOP) ? 8 : 7);
            outRect.right = DimenUtils.dipsToIntPixels(OsUtils.hasAtLeast(Build.VERSION_CODES.LOLLIPOP) ? 8 : 7);
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            // Draws only above the child at adapter position 1, which has room reserved for it.
            final View targetView = parent.getChildAt(i);
            if (parent.getChildAdapterPosition(targetView) != TARGET_ITEM_INDEX) {
                continue;
            }
            // For example, an item top of 300 and a drawable 24px tall give bounds from 276 to
            // 300, which is exactly the gap reserved above the item.
            final int top = targetView.getTop() - drawable.getIntrinsicHeight();
            final int right = paddingLeft + drawable.getIntrinsicWidth();
            final int bottom = targetView.getTop();
            drawable.setBounds(paddingLeft, top, right, bottom);
            drawable.draw(canvas);
            // Only one child can hold position 1, so the scan stops at the first match.
            break;
        }

    }


}
