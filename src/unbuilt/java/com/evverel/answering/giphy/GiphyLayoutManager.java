/*
 * A vertical two-column staggered grid with gap handling turned off. It reports a fixed 1-pixel
 * spacing per side, which the adapter uses to size columns.
 */
package com.evverel.answering.giphy;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class GiphyLayoutManager extends StaggeredGridLayoutManager {

    GiphyLayoutManager() {
        super(2, StaggeredGridLayoutManager.VERTICAL);
        setGapStrategy(GAP_HANDLING_NONE);
    }

    public int getSpacingLeft() {
        return 1;
    }

    public int getSpacingRight() {
        return 1;
    }
}
