/*
 * Turns raw touch events into drag deltas for a listener. DOWN records the touch point, and MOVE
 * events are ignored until the distance from that point reaches the system's scaled touch slop.
 * From then on, each MOVE reports its offset from the previously reported position. The return
 * value of onDrag is ignored.
 */
package com.evverel.core.view.networkImage;

import android.content.Context;
import androidx.annotation.NonNull;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Detects dragging.
 */
public class DragGestureDetector {

    private Context context;
    private OnDragGestureListener listener;
    private float lastTouchX;
    private float lastTouchY;
    private boolean isDragging;

    public DragGestureDetector(@NonNull Context c, @NonNull OnDragGestureListener l) {
        context = c;
        listener = l;
    }

    public boolean onTouchEvent(@NonNull MotionEvent ev) {
        // getAction() is not masked, so secondary-pointer actions carrying a pointer index do not
        // match any case and return false.
        switch(ev.getAction()) {
        case MotionEvent.ACTION_DOWN: {
            lastTouchX = ev.getX();
            lastTouchY = ev.getY();
            isDragging = false;
            break;
        }

        case MotionEvent.ACTION_MOVE: {
            final float x = ev.getX();
            final float y = ev.getY();
            final float dx = x - lastTouchX;
            final float dy = y - lastTouchY;
            // Until dragging starts, lastTouchX and lastTouchY still hold the DOWN point, so for
            // example dx 3 and dy 4 give a distance of 5 px, which is compared against the slop.
            if (!isDragging) {
                // Use Pythagoras to see if drag length is larger than scaledTouchSlop
                isDragging = Math.sqrt(dx * dx + dy * dy) >= ViewConfiguration.get(context).getScaledTouchSlop();
            }
            if (isDragging) {
                // The first reported delta includes the whole slop distance already travelled
                // since DOWN.
                listener.onDrag(ev, dx, dy);
                // The last position is only moved while dragging, so successive deltas chain and
                // sum to the total movement.
                lastTouchX = x;
                lastTouchY = y;
            }
            break;
        }

        // isDragging is not cleared here; the next DOWN resets it.
        case MotionEvent.ACTION_UP: {
            if (isDragging) {
                lastTouchX = ev.getX();
                lastTouchY = ev.getY();
            }
            break;
        }

        // CANCEL and any other unhandled action return false and leave the state unchanged.
        default: return false;
        }

        return true;
    }

    public interface OnDragGestureListener {
        boolean onDrag(@NonNull MotionEvent ev, float dx, float dy);
    }
}
