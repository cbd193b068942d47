/*
 * Two-span vertical staggered grid with gap handling off; exposes the one-pixel-per-side SPACING
 * used by the decoration and by column-width math.
 */
package com.evverel.features.answering.giphy;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class GiphyLayoutManager extends StaggeredGridLayoutManager {

    public static final int SPACING = 1;
    public static final int GRID_SPAN_COUNT = 2;

    GiphyLayoutManager() {
        super(GRID_SPAN_COUNT, VERTICAL);
        setGapStrategy(GAP_HANDLING_NONE);
    }

    public int getSpacingLeft() {
        return SPACING;
    }

    public int getSpacingRight() {
        return SPACING;
    }
}
