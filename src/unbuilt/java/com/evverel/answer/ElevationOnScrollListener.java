/*
 * Sets the given app bar's elevation on every scroll callback: 8 while the list can still scroll
 * up, meaning it is not at the top, and 0 once it reaches the top.
 */
package com.evverel.answer;

import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ElevationOnScrollListener extends RecyclerView.OnScrollListener {
    private View appBarLayout;
    private final int SCROLLING_UP_DIRECTION = -1;
    private final int ELEVATION_VALUE = 8;
    private final int NO_ELEVATION_VALUE = 0;

    public ElevationOnScrollListener(View appBarLayout) {
        this.appBarLayout = appBarLayout;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        float elevation = NO_ELEVATION_VALUE;

        if (recyclerView.canScrollVertically(SCROLLING_UP_DIRECTION)) {
            elevation = ELEVATION_VALUE;
        }

        // ViewCompat.setElevation takes pixels, so the raised value is 8 px.
        ViewCompat.setElevation(appBarLayout, elevation);
    }
}
