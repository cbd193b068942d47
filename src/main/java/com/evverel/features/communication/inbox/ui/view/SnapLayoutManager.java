/*
 * A LinearLayoutManager whose smooth scrolls use its own LinearSmoothScroller, which snaps the
 * target to the snapTo preference and adds scrollOffsetY to each vertical distance.
 * smoothScrollToPosition lets the superclass start a scroll, then starts the inner scroller for
 * the same position, replacing the running one.
 */
package com.evverel.features.communication.inbox.ui.view;

import android.content.Context;
import android.graphics.PointF;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class SnapLayoutManager extends LinearLayoutManager {
    /**
     * Pixels added to every dy the inner scroller computes; it stays 0 here, so distances are
     * unchanged.
     */
    private int scrollOffsetY = 0;
    private int snapTo;

    private final Context context;

    public SnapLayoutManager(Context context) {
        super(context);
        this.context = context;
        // -1 equals LinearSmoothScroller.SNAP_TO_START, so the target item ends aligned with the
        // top edge.
        this.snapTo = -1;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, final int position) {
        super.smoothScrollToPosition(recyclerView, state, position);
        RecyclerView.SmoothScroller smoothScroller = new SmoothScroller(context);
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    private class SmoothScroller extends LinearSmoothScroller {

        public SmoothScroller(Context context) {
            super(context);
        }

        @Override
        public int calculateDyToMakeVisible(View view, int snapPreference) {
            return super.calculateDyToMakeVisible(view, snapPreference) + scrollOffsetY;
        }

        @Override
        public PointF computeScrollVectorForPosition(int targetPosition) {
            return SnapLayoutManager.this.computeScrollVectorForPosition(targetPosition);
        }

        @Override
        public int getVerticalSnapPreference() {
            return snapTo;
        }
    }
}
