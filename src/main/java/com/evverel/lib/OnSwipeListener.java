package com.evverel.lib;

import android.view.MotionEvent;
import android.view.View;

/**
 * Treats a horizontal move of 50 pixels or more as a swipe; anything shorter on release is a tap.
 */
public abstract class OnSwipeListener implements View.OnTouchListener {
	
	private float startX = 0;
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
			break;
		case MotionEvent.ACTION_UP:
			if (Math.abs(event.getX() - startX) >= SWIPE_LENGTH) {
				onSwipe(v);
			} else if (Math.abs(event.getX() - startX) < SWIPE_LENGTH) {
				onTap(v);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// Fires on every move event past the threshold, and again on release, so onSwipe can
			// run several times per gesture.
			if (Math.abs(event.getX() - startX) >= SWIPE_LENGTH) {
				onSwipe(v);
			}
			break;
		}
		// Consumes every event, so the view's own click handling runs only through onTap.
		return true;
	}
}
