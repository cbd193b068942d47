/*
 * Turns raw touch events on a view into a horizontal swipe or a tap, judged by how far X has moved
 * since ACTION_DOWN. A swipe fires at most once per gesture: either during a move past
 * SWIPE_LENGTH or on release. Every event is consumed, so a tap has to call performClick itself.
 */
package com.evverel.lib;

import android.view.MotionEvent;
import android.view.View;

public abstract class OnSwipeListener implements View.OnTouchListener {
	
	private float startX = 0;
	private boolean swiped = false;
	/**
	 * Horizontal distance in the event's X units, measured in either direction.
	 */
	private static final int SWIPE_LENGTH = 50;
	
	public abstract void onSwipe(View v);
	
	public void onTap(View v) {
		v.performClick();
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startX = event.getX();
			swiped = false;
			break;
		case MotionEvent.ACTION_UP:
			// A swipe already reported during a move ends the gesture without a second callback.
			if (swiped) {
				break;
			}
			// Covers a release that is past the threshold when no move event crossed it, for
			// example 60 units away, which gives a swipe; under 50 gives a tap.
			if (Math.abs(event.getX() - startX) >= SWIPE_LENGTH) {
				onSwipe(v);
			} else if (Math.abs(event.getX() - startX) < SWIPE_LENGTH) {
				onTap(v);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// Fires once per gesture, on the first move event past the threshold.
			if (!swiped && Math.abs(event.getX() - startX) >= SWIPE_LENGTH) {
				swiped = true;
				onSwipe(v);
			}
			break;
		}
		return true;
	}
}
