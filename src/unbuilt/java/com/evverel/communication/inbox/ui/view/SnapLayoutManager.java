/*
 * LinearLayoutManager whose smooth scrolls snap the target item to the start of the list, shifted
 * by scrollOffsetY. smoothScrollToPosition lets the superclass start its scroll, then starts its
 * own SmoothScroller, which replaces the running one.
 */
package com.evverel.communication.inbox.ui.view;

import android.content.Context;
import android.graphics.PointF;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class SnapLayoutManager extends LinearLayoutManager {

    private final Context context;
    /**
     * Added to every computed scroll distance; it is never changed, so it shifts nothing.
     */
    private int scrollOffsetY = 0;
    private int snapTo;

    public SnapLayoutManager(Context context) {
        super(context);
        this.context = context;
        // Aligns the target item's top edge with the list's top.
        snapTo = LinearSmoothScroller.SNAP_TO_START;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView
            .State state, final int position) {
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
            // If the view needs dy -120 to reach the top, the result is -120 plus the offset, here
            // -120.
            return super.calculateDyToMakeVisible(view, snapPreference)
                    + scrollOffsetY;
        }

        @Override
        public PointF computeScrollVectorForPosition(int targetPosition) {
            // Direction comes from the enclosing layout manager, so the scroller follows its
            // orientation and layout direction.
            return SnapLayoutManager.this.computeScrollVectorForPosition(targetPosition);
        }

        @Override
        public int getVerticalSnapPreference() {
            return snapTo;
        }
    }
}
