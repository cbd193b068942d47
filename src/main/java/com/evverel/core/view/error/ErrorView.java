/*
 * A text view that starts hidden and shows error messages as a temporary banner. showError makes
 * it visible with the given text, slides it down into place, and 3000 ms later slides it back up
 * and hides it.
 */
package com.evverel.core.view.error;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatTextView;

import com.evverel.util.DimenUtils;

public class ErrorView extends androidx.appcompat.widget.AppCompatTextView {

	private static final int DEFAULT_DELAY = 3000;
	private static final int HEIGHT = 50;

	public ErrorView(Context context) {
		super(context);
		init();
	}

	public ErrorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		setVisibility(View.GONE);
	}

	public void showError(@StringRes int resource) {
		showError(getResources().getString(resource));
	}

	public void showError(final String text) {
		setVisibility(View.VISIBLE);
		setText(text);
		// The view starts offset upward by HEIGHT, converted through DimenUtils.pixelToDp, and is
		// animated down to its resting position.
		setTranslationY(-DimenUtils.pixelToDp(HEIGHT));
		animate().translationY(0).withEndAction(null);
		// Each call posts its own timeout, which slides the view back up.
		postDelayed(new ShowTimeout(), DEFAULT_DELAY);
	}

	private final class ShowTimeout implements Runnable {
		@Override
		public void run() {
			animate().translationY(-DimenUtils.pixelToDp(HEIGHT)).withEndAction(new Runnable() {
				@Override
				public void run() {
					// Hiding waits until the slide-up animation has finished.
					setVisibility(View.GONE);
				}
			});

		}
	}


}
