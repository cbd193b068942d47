/*
 * A nested scroll view that reports downward scroll it could not absorb at the bottom to a
 * listener. It tells the listener to cancel when the gesture ends with an up or cancel event.
 * Until a listener is set, the listener is a no-op, so both hooks can be called unconditionally.
 */
package com.evverel.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.widget.NestedScrollView;

public class OverScrollNestedScrollView extends NestedScrollView {

    private BottomOverScrollListener bottomOverScrollListener = new EmptyBottomOverScrollListener();

    public OverScrollNestedScrollView(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        // Nested scrolling must be on for dispatchNestedScroll to run with the unconsumed deltas
        // checked below.
        setNestedScrollingEnabled(true);
    }

    public OverScrollNestedScrollView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setNestedScrollingEnabled(true);
    }

    public void setOnBottomOverScrollListener(final BottomOverScrollListener bottomOverScrollListener) {
        this.bottomOverScrollListener = bottomOverScrollListener;
    }

    @Override
    public boolean dispatchNestedScroll(final int dxConsumed, final int dyConsumed, final int dxUnconsumed, final int dyUnconsumed, final int[] offsetInWindow) {
        // A positive dyUnconsumed is downward scroll that the content could not take; for example,
        // a 30 px drag with 10 px consumed reports 20.
        if (dyUnconsumed > 0) {
            // overscrolling bottom
            bottomOverScrollListener.onBottomOverScroll(dyUnconsumed);
        }

        return super.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean dispatchTouchEvent(final MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // This falls through to an empty default; every event still reaches super below.
                bottomOverScrollListener.cancelOverScroll();
            default:
        }
        return super.dispatchTouchEvent(ev);
    }

    private final class EmptyBottomOverScrollListener implements BottomOverScrollListener {
        @Override
        public void onBottomOverScroll(final int overScrolled) {
            //left blank intentionally
        }

        @Override
        public void cancelOverScroll() {
            //left blank intentionally
        }
    }

    /**
     * The interface is package-private, so only classes in this package can implement it.
     */
    interface BottomOverScrollListener {
        void onBottomOverScroll(int overScrolled);

        void cancelOverScroll();
    }
}
