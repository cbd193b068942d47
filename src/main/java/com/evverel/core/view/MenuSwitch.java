/*
 * Draws a small toggle switch: a square handle image slides horizontally across a fixed-size
 * background, and an optional counter label sits at its end edge. State lives in isChecked.
 * setIsChecked sets it directly without notifying anyone, while the touch listener on the handle
 * changes it from taps and drags and reports each change through notifyOnCheckedChanged to the
 * registered listener. Handle position, selected state and thumb tint all follow isChecked, and
 * the travel direction flips for right-to-left locales.
 */
package com.evverel.core.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.BidiFormatter;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.evverel.R;
import com.evverel.util.DimenUtils;
import com.evverel.util.theme.ThemeUtils;

public class MenuSwitch extends FrameLayout {

	private static final int WIDTH = DimenUtils.pixelToDp(42);
	private static final int HEIGHT = DimenUtils.pixelToDp(23);
	private static final int HANDLE_WIDTH = DimenUtils.pixelToDp(25);
	/**
	 * Distance the handle can travel, the track width minus the handle width; the handle sits at
	 * translation 0 when off and at this offset when on.
	 */
	private static final int HANDLE_MAX_X = WIDTH - HANDLE_WIDTH;

	private boolean applyThemeColorWhenActive = false;

	private ImageView handle;
	private Drawable thumbImageDrawable;
	private boolean isChecked = false;
	private AppCompatTextView counterView;
	/**
	 * Starts as a no-op listener so notification works before any listener is set.
	 */
	private OnCheckedChangedListener onCheckedChangedListener = new EmptyCheckedChangedListener();

	public interface OnCheckedChangedListener {
		void onIsOnChanged(boolean isOn);
	}

	private static class EmptyCheckedChangedListener implements OnCheckedChangedListener {
		@Override
		public void onIsOnChanged(boolean isOn) {
		}
	}

	public MenuSwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs, 0);
	}

	public MenuSwitch(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		init(attrs, defStyle);
	}

	public void setThumbImageDrawable(Drawable thumbImageDrawable) {
		this.thumbImageDrawable = thumbImageDrawable;
		handle.setImageDrawable(thumbImageDrawable);
	}

	public void setApplyThemeColorWhenActive(boolean applyThemeColorWhenActive) {
		this.applyThemeColorWhenActive = applyThemeColorWhenActive;
		// Re-applies the current state so the thumb tint reflects the new setting at once.
		this.setIsChecked(isChecked);
	}

	private void init(AttributeSet attrs, int defStyle) {
		this.setMeasuredDimension(WIDTH, HEIGHT);
		this.setBackgroundResource(R.drawable.menu_switch_background);

		addCounterView();
		addHandle(attrs, defStyle);
	}

	private void addCounterView() {
		counterView = new AppCompatTextView(getContext());
		LayoutParams lp = new LayoutParams(DimenUtils.pixelToDp(20), ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
		counterView.setGravity(Gravity.CENTER);
		counterView.setTextSize(10.F);
		counterView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
		counterView.setAlpha(0.34F);
		addView(counterView, lp);
	}

	private void addHandle(AttributeSet attrs, int defStyle) {
		handle = new ImageView(getContext());

		// The handle is created either way, so setters that touch it can use it, but it is styled,
		// given the touch listener and added to the layout only when attributes are supplied.
		if (attrs != null) {
			final TypedArray a = getContext().obtainStyledAttributes(
					attrs, R.styleable.MenuSwitch, defStyle, 0);

			// Index 0 of the MenuSwitch styleable supplies the handle background; 0 is used when
			// it is absent.
			handle.setBackgroundResource(a.getResourceId(0, 0));
			handle.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			handle.setOnTouchListener(new HandleTouchListener());
			handle.setSelected(isChecked);

			a.recycle();

			LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.width = HANDLE_WIDTH;
			lp.height = HANDLE_WIDTH;
			addView(handle, lp);
		}
	}

	/**
	 * Moves the handle without animation and does not call the listener, unlike user gestures.
	 */
	public void setIsChecked(boolean isChecked) {
		this.isChecked = isChecked;
		handle.setSelected(isChecked);
		if (isChecked) {
			int maxX = this.getHandleMaxXForCurrentLocale();
			handle.setTranslationX(maxX);
		} else {
			handle.setTranslationX(0);
		}
		applyThumbImageDrawable();
	}

	private void applyThumbImageDrawable() {
		if (applyThemeColorWhenActive && thumbImageDrawable != null) {
			if (isChecked) {
				ThemeUtils.applyThemeColorFilter(getContext(), thumbImageDrawable);
			} else {
				ThemeUtils.applyColorFilter(getContext(), thumbImageDrawable, R.color.silver);
			}
			handle.setImageDrawable(thumbImageDrawable);
		}
	}

	public void setCounter(int count) {
		if (count > 0) {
			counterView.setVisibility(View.VISIBLE);
			// Counts above 9 are shown as 9+, so 12 gives 9+; zero or a negative count hides the
			// label entirely.
			if (count > 9) {
				counterView.setText("9" + '+');
			} else {
				counterView.setText(String.valueOf(count));
			}
		} else {
			counterView.setVisibility(View.GONE);
		}
	}

	public void setOnCheckedChangedListener(OnCheckedChangedListener onCheckedChangedListener) {
		this.onCheckedChangedListener = onCheckedChangedListener;
	}

	private void notifyOnCheckedChanged() {
		onCheckedChangedListener.onIsOnChanged(isChecked);
		handle.setSelected(isChecked);
		applyThumbImageDrawable();
	}

	private class HandleTouchListener implements OnTouchListener {
		private float startX = 0F;
		private long startTime = 0L;
		private long timeOfLastClick = 0L;
		private final long INTERVAL = 1000L;

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getActionMasked()) {
				case MotionEvent.ACTION_DOWN:
					onPointerDown(v, event);
					break;
				case MotionEvent.ACTION_UP:
					onPointerUp(v);
					break;
				case MotionEvent.ACTION_CANCEL:
					v.animate().translationX(isChecked ? getHandleMaxXForCurrentLocale() : 0);
					break;
				case MotionEvent.ACTION_MOVE:
					onPointerMove(v, event);
					break;
				default:
					break;
			}
			// Consumes every event so the handle keeps receiving the move and up events of the
			// same gesture.
			return true;
		}

		private void onPointerDown(View v, MotionEvent event) {
			// Stores the offset between handle and finger, so on move rawX plus startX gives the
			// new translation: handle at 0, finger down at raw 300 and moved to 310 gives 10.
			startX = v.getTranslationX() - event.getRawX();
			startTime = System.currentTimeMillis();
		}

		private void onPointerMove(View v, MotionEvent event) {
			if (shouldSkipEvent()) {
				return;
			}
			int maxX = getHandleMaxXForCurrentLocale();
			// The translation is clamped between 0 and maxX. In RTL maxX is negative, so the
			// bounds are ordered before clamping.
			v.setTranslationX(Math.max(Math.min(0, maxX), Math.min(event.getRawX() + startX, Math.max(0, maxX))));
			// State flips as soon as the handle crosses half its travel, so listeners hear changes
			// during the drag; with maxX 40 it turns on at 20 and off below 20.
			if (isChecked && Math.abs(v.getTranslationX()) < Math.abs(maxX / 2)) {
				isChecked = false;
				notifyOnCheckedChanged();
			} else if (!isChecked && Math.abs(v.getTranslationX()) >= Math.abs(maxX / 2)) {
				isChecked = true;
				notifyOnCheckedChanged();
			}
		}

		private void onPointerUp(View v) {
			if (shouldSkipEvent()) {
				return;
			}
			this.timeOfLastClick = SystemClock.elapsedRealtime();
			int maxX = getHandleMaxXForCurrentLocale();
			// A release under 100 ms after the press counts as a tap and toggles; a longer press
			// snaps to the nearer end and notifies only if the drag had not already set that
			// state.
			if (System.currentTimeMillis() - startTime < 100L) {
				isChecked = !isChecked;
				if (isChecked) {
					v.animate().translationX(maxX);
				} else {
					v.animate().translationX(0);
				}
				notifyOnCheckedChanged();
			} else {
				if (Math.abs(v.getTranslationX()) >= Math.abs(maxX / 2)) {
					v.animate().translationX(maxX);
					if (!isChecked) {
						isChecked = true;
						notifyOnCheckedChanged();
					}
				} else {
					v.animate().translationX(0).rotation(0);
					if (isChecked) {
						isChecked = false;
						notifyOnCheckedChanged();
					}
				}
			}
		}

		/**
		 * Moves and releases are ignored for one second after an accepted release; ACTION_DOWN is
		 * not filtered, so a new press still resets startX and startTime.
		 */
		private boolean shouldSkipEvent() {
			return SystemClock.elapsedRealtime() - timeOfLastClick < INTERVAL;
		}
	}

	private int getHandleMaxXForCurrentLocale() {
		final BidiFormatter formatter = BidiFormatter.getInstance();
		// BidiFormatter.getInstance uses the default locale, so in right-to-left locales the
		// handle travels left with a negative offset.
		if (formatter.isRtlContext()) {
			return -HANDLE_MAX_X;
		}
		return HANDLE_MAX_X;
	}
}
