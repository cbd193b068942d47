/*
 * Supplies a LinearLayoutManager whose smooth scrolls run through its own LinearSmoothScroller,
 * which snaps the target item to the start of the list; QuestionsListFragment uses it for its
 * inbox recycler.
 */
package com.evverel.inbox.questions;

import android.content.Context;
import android.graphics.PointF;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class SnapLayoutManager extends LinearLayoutManager {

    private final Context context;
    /**
     * Extra pixels added to every computed scroll distance; nothing in this class changes it from
     * 0.
     */
    private int scrollOffsetY = 0;
    /**
     * -1 equals LinearSmoothScroller.SNAP_TO_START, so the target item ends aligned with the top
     * edge.
     */
    private int snapTo;

    public SnapLayoutManager(final Context context) {
        super(context);
        this.context = context;
        snapTo = -1;
    }

    @Override
    public void smoothScrollToPosition(final RecyclerView recyclerView, final RecyclerView.State state,
                                       final int position) {
        // startSmoothScroll stops any running smooth scroller, so the scroller that super starts
        // is replaced by the snapping one below.
        super.smoothScrollToPosition(recyclerView, state, position);
        final SnapLayoutManager.SmoothScroller linearSmoothScroller = new SmoothScroller(context);
        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }

    private class SmoothScroller extends LinearSmoothScroller {
        public SmoothScroller(final Context context) {
            super(context);
        }

        @Override
        public int calculateDyToMakeVisible(final View view, final int snapPreference) {
            return super.calculateDyToMakeVisible(view, snapPreference) + scrollOffsetY;
        }

        @Override
        public PointF computeScrollVectorForPosition(final int targetPosition) {
            // The direction comes from the layout manager, which LinearSmoothScroller needs in
            // order to scroll toward an item that is not laid out yet.
            return SnapLayoutManager.this.computeScrollVectorForPosition(targetPosition);
        }

        @Override
        public int getVerticalSnapPreference() {
            return snapTo;
        }
    }
}
