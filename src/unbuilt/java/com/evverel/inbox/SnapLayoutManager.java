/*
 * A linear layout manager whose smooth scrolls use its own scroller, which puts the target at the
 * start or end of the list and can add an extra vertical offset. The snap mode and offset are
 * shared mutable state that the scroller reads while it computes distances, so the setters must be
 * called before a scroll starts.
 */
package com.evverel.inbox;

import android.content.Context;
import android.graphics.PointF;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class SnapLayoutManager extends LinearLayoutManager {

    private final Context context;
    private int snapTo;
    /**
     * Added to every distance the scroller computes; setSnapToEnd resets it to zero, while the
     * constructor starts at the start snap with no offset.
     */
    private int scrollOffsetY = 0;

    public SnapLayoutManager(Context context) {
        super(context);
        this.context = context;
        snapTo = LinearSmoothScroller.SNAP_TO_START;
    }

    public void setSnapToStartWithOffset(int offset) {
        snapTo = LinearSmoothScroller.SNAP_TO_START;
        scrollOffsetY = offset;
    }

    public void setSnapToEnd() {
        snapTo = LinearSmoothScroller.SNAP_TO_END;
        scrollOffsetY = 0;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // The default scroll started by super is stopped when startSmoothScroll runs the custom
        // scroller, since a layout manager runs one smooth scroller at a time.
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
            // The offset is added to the distance for the chosen snap: a base of -300 with an
            // offset of 40 gives -260.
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
