/*
 * Sets the given view's elevation on every scroll event. It is 8 while the list can still scroll
 * toward its top, and 0 once the list is back at the top.
 */
package com.evverel.answer.ui;

import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

public class ElevationOnScrollListener extends RecyclerView.OnScrollListener {
    /**
     * -1 asks canScrollVertically about scrolling up, toward the first item.
     */
    private final int SCROLLING_UP_DIRECTION = -1;
    private final int ELEVATION_VALUE = 8;
    private final int NO_ELEVATION_VALUE = 0;

    private View appBarLayout;

    public ElevationOnScrollListener(View appBarLayout) {
        this.appBarLayout = appBarLayout;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        ViewCompat.setElevation(
            appBarLayout,
            recyclerView.canScrollVertically(SCROLLING_UP_DIRECTION) ?
                ELEVATION_VALUE :
                NO_ELEVATION_VALUE
        );
    }
}
