/*
 * Sets up a vertical two-column staggered grid with gap handling off, and reports a fixed 1 px
 * side spacing that GiphyAdapter subtracts when sizing cells.
 */
package com.evverel.fragment.giphy;

import android.support.v7.widget.StaggeredGridLayoutManager;

public class GiphyLayoutManager extends StaggeredGridLayoutManager {

    GiphyLayoutManager() {
        super(2, VERTICAL);
        setGapStrategy(GAP_HANDLING_NONE);
    }

    public int getSpacingLeft() {
        return 1;
    }

    public int getSpacingRight() {
        return 1;
    }
}
