/*
 * Gives every item the same spacing, whatever its position: left and right from
 * DimenUtils.pixelToDp(5), top and bottom from DimenUtils.pixelToDp(20).
 */
package com.evverel.wall.pyml;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evverel.util.DimenUtils;

class InterestItemDecorator extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int verticalOffset = DimenUtils.pixelToDp(20);
        int horizontalOffset = DimenUtils.pixelToDp(5);
        outRect.set(horizontalOffset, verticalOffset, horizontalOffset, verticalOffset);
    }
}
