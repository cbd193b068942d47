/*
 * A ScrollView that reports its vertical scroll position to a listener and asks a callback to show
 * or hide the keyboard. Quick taps under 150 ms request the keyboard. Scrolls of more than 10 px
 * hide it, but only once 300 ms have passed since the last measure pass. Both collaborators start
 * as no-op implementations until the package-private setters replace them.
 */
package com.evverel.answering;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class ComposerScrollView extends ScrollView {
	private long lastMeasuredTime;
	private long lastPointerDownTime;
	private OnComposerScrollChangedListener composerScrollChangedListener = new EmptyOnScrollChangedListener();
	private KeyboardCallback keyboardCallback = new EmptyKeyboardCallback();

	public ComposerScrollView(Context context) {
		super(context);
	}

	public ComposerScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ComposerScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	void setOnComposerScrollChangedListener(OnComposerScrollChangedListener composerScrollChangedListener) {
		this.composerScrollChangedListener = composerScrollChangedListener;
	}

	void setKeyboardCallback(KeyboardCallback keyboardCallback) {
		this.keyboardCallback = keyboardCallback;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		lastMeasuredTime = System.currentTimeMillis();
	}


	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				lastPointerDownTime = System.currentTimeMillis();
				break;
			case MotionEvent.ACTION_UP:
				// Example: a down at 1000 ms and an up at 1120 ms gives 120 < 150, so the keyboard
				// is shown. The event reaches the superclass in every case.
				if (System.currentTimeMillis() - lastPointerDownTime < 150) {
					keyboardCallback.showKeyboard();
				}
				break;
		}
		return super.dispatchTouchEvent(event);
	}


	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// Scroll changes that arrive within 300 ms of the last onMeasure are skipped entirely, so
		// those caused by relayout are neither reported nor able to hide the keyboard.
		if (System.currentTimeMillis() - lastMeasuredTime > 300) {
			composerScrollChangedListener.onScrollChanged(getScrollY());
			// Only a jump of more than 10 px between the old and new top hides the keyboard;
			// smaller moves still reach the listener above.
			if (Math.abs(oldt - t) > 10) {
				keyboardCallback.hideKeyboard();
			}
		}
	}

	interface KeyboardCallback {
		void hideKeyboard();

		void showKeyboard();
	}

	private static class EmptyKeyboardCallback implements KeyboardCallback {
		@Override
		public void hideKeyboard() {

		}

		@Override
		public void showKeyboard() {

		}
	}

	interface OnComposerScrollChangedListener {
		void onScrollChanged(int y);
	}

	private static class EmptyOnScrollChangedListener implements OnComposerScrollChangedListener {
		@Override
		public void onScrollChanged(int y) {

		}
	}
}
