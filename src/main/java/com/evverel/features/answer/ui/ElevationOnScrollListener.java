/*
 * Sets the given view's elevation each time the RecyclerView reports a scroll. It uses 8 while the
 * list can still scroll up and 0 once it is at the top.
 */
package com.evverel.features.answer.ui;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Raises the app bar while the list can still scroll up and flattens it at the top.
 */
public class ElevationOnScrollListener extends RecyclerView.OnScrollListener {

    private final int SCROLLING_UP_DIRECTION = -1;
    private final int ELEVATION_VALUE = 8;
    private final int NO_ELEVATION_VALUE = 0;
    private View appBarLayout;

    public ElevationOnScrollListener(@NonNull View appBarLayout) {
        this.appBarLayout = appBarLayout;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // canScrollVertically(-1) is true while any content lies above the viewport. The int
        // constant widens to float and is handed to ViewCompat, which takes the value in pixels.
        float elevation = recyclerView.canScrollVertically(SCROLLING_UP_DIRECTION)
                ? ELEVATION_VALUE
                : NO_ELEVATION_VALUE;
        ViewCompat.setElevation(appBarLayout, elevation);
    }

}
