/*
 * Adds the same DimenUtils.pixelToDp(2) inset to all four sides of every gallery cell, so two
 * neighbouring cells are separated by twice that amount.
 */
package com.evverel.imagepicker;

import android.graphics.Rect;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.evverel.util.DimenUtils;

class GalleryPickerItemDecorator extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(final Rect outRect, final View view, final RecyclerView parent,
                               final RecyclerView.State state) {
        final int itemDecorationSize = DimenUtils.pixelToDp(2);
        outRect.set(itemDecorationSize, itemDecorationSize, itemDecorationSize, itemDecorationSize);
    }
}
