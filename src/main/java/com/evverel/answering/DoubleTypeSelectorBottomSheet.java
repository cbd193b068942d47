/*
 * Base view for a bottom sheet that offers two choices, each a button with an optional icon and a
 * label. Subclasses fill them through setupFirstButton and setupSecondButton and handle the picks
 * in two abstract hooks. On attach it makes sure its CoordinatorLayout params carry a
 * BottomSheetBehavior, sets it hideable with collapsed skipped, and starts it hidden. Half a
 * second later it wires a sibling overlay to close the sheet and follow its state, then signals
 * readiness. Picking an option runs the hook and then hides the sheet; on detach the behavior is
 * dropped, so state queries fall back to hidden.
 */
package com.evverel.answering;

import android.content.Context;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evverel.R;
import com.evverel.core.view.slidingPanel.DefaultBottomSheetListener;
import com.evverel.util.DimenUtils;

public abstract class DoubleTypeSelectorBottomSheet extends LinearLayout {

	private BottomSheetBehavior<DoubleTypeSelectorBottomSheet> bottomSheetBehavior;
	private ImageView firstImageView;
	private ImageView secondImageView;
	private TextView firstTextView;
	private TextView secondTextView;
	private TextView secondSubTextView;
	private OnSheetReadyListener onSheetReadyListener = new EmptySheetReadyListener();
	private OnCameraItemSelectedCallback itemCallback = new EmptyCallback();

	/**
	 * Unlike the other two constructors, this one does not inflate the layout.
	 */
	public DoubleTypeSelectorBottomSheet(Context context) {
		super(context);
	}


	public DoubleTypeSelectorBottomSheet(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public DoubleTypeSelectorBottomSheet(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews(context);
	}

	private void initViews(Context context) {
		// Inflates the two-option layout as children of this view; their references are cached
		// later in onFinishInflate.
		inflate(context, R.layout.bottom_sheet_doubleselector, this);
	}


	public void setOnSheetReadyListener(OnSheetReadyListener onSheetReadyListener) {
		this.onSheetReadyListener = onSheetReadyListener;
	}


	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The children exist by now because the constructor inflated them, and caching them here
		// lets the button setup methods use them.
		initViews();
	}

	private void initViews() {
		firstImageView = (ImageView) findViewById(R.id.firstImageView);
		secondImageView = (ImageView) findViewById(R.id.secondImageView);
		firstTextView = (TextView) findViewById(R.id.firstTextView);
		secondTextView = (TextView) findViewById(R.id.secondTextView);
		secondSubTextView = (TextView) findViewById(R.id.secondSubTextView);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		setupBehavior();

		// The overlay is looked up in the parent after 500 ms rather than at once. The ready
		// listener fires from that delayed run whether or not an overlay is found.
		postDelayed(new Runnable() {
			@Override
			public void run() {
				setupBottomSheetOverlay();
			}
		}, 500);

	}

	private void setupBottomSheetOverlay() {
		// With no parent, or with the behavior already cleared by detach, the overlay is not
		// wired, but the ready signal below still fires.
		if (getParent() != null && bottomSheetBehavior != null) {
			final View bottomSheetOverlay = ((ViewGroup) getParent()).findViewById(R.id.bottomSheetOverlay);
			if (bottomSheetOverlay != null) {
				bottomSheetOverlay.setOnClickListener(new OverlayClickListener());
				bottomSheetBehavior.setBottomSheetCallback(new DefaultBottomSheetListener(bottomSheetOverlay));
			}
		}
		onSheetReadyListener.onSheetReady();
	}

	void setupBehavior() {
		// Installs a behavior only when the layout params lack one, so a behavior already declared
		// is reused. Both paths cast the params to CoordinatorLayout.LayoutParams.
		if (!isBottomSheetBehavior()) {
			applyBottomSheetBehavior();
		}
		bottomSheetBehavior = BottomSheetBehavior.from(this);
		bottomSheetBehavior.setSkipCollapsed(true);
		bottomSheetBehavior.setPeekHeight(DimenUtils.pixelToDp(150));
		bottomSheetBehavior.setHideable(true);
		// Starts hidden, so the sheet shows only after moveToAnchor expands it.
		bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
	}

	private void applyBottomSheetBehavior() {
		final CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) getLayoutParams();
		//noinspection unchecked
		layoutParams.setBehavior(new BottomSheetBehavior<View>());
	}

	@SuppressWarnings("SimplifiableIfStatement")
	private boolean isBottomSheetBehavior() {
		final CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) getLayoutParams();
		final CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();
		return behavior instanceof BottomSheetBehavior;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Clearing both the callback and the reference makes the state methods below treat the
		// sheet as absent.
		bottomSheetBehavior.setBottomSheetCallback(null);
		bottomSheetBehavior = null;
	}

	public int getPanelState() {
		// Reports STATE_HIDDEN while detached, so callers need no null check.
		return bottomSheetBehavior != null ? bottomSheetBehavior.getState() : BottomSheetBehavior.STATE_HIDDEN;
	}

	public void moveToAnchor() {
		if (bottomSheetBehavior != null) {
			bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
		}
	}


	/**
	 * True only while attached and neither dragging nor settling; a detached sheet counts as not
	 * stable.
	 */
	public boolean isInStableState() {
		return bottomSheetBehavior != null
				&& bottomSheetBehavior.getState() != BottomSheetBehavior.STATE_DRAGGING
				&& bottomSheetBehavior.getState() != BottomSheetBehavior.STATE_SETTLING;
	}


	public void close() {
		if (bottomSheetBehavior != null) {
			bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
		}
	}


	protected void setupFirstButton(@DrawableRes int imageResource, @StringRes int textResource) {
		// Passing -1 as the image resource hides the icon; the label is still set.
		if (imageResource == -1) {
			firstImageView.setVisibility(GONE);
		} else {
			firstImageView.setImageResource(imageResource);
		}
		firstTextView.setText(textResource);
		// Each call replaces the click listener. The subclass hook runs before the sheet is
		// hidden.
		findViewById(R.id.imageSelectorBottomSheetShootFirst).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onOptionsFirstSelected();
				close();
			}
		});
	}

	protected abstract void onOptionsFirstSelected();

	protected void setupSecondButton(@DrawableRes int imageResource, @StringRes int textResource) {
		if (imageResource == -1) {
			secondImageView.setVisibility(GONE);
		} else {
			secondImageView.setImageResource(imageResource);
		}
		secondTextView.setText(textResource);
		findViewById(R.id.imageSelectorBottomSheetShootSecond).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onOptionsSecondSelected();
				close();
			}
		});
	}

	protected abstract void onOptionsSecondSelected();

	protected void setSecondSubText(@StringRes int textResource) {
		secondSubTextView.setText(textResource);
		// The sub-label is shown only once text is set here.
		secondSubTextView.setVisibility(VISIBLE);
	}


	/**
	 * Wraps a view id and tells whether it matches the video or the image option; an id matching
	 * neither gives false for both.
	 */
	final class CameraItem {
		private final int resource;

		CameraItem(final int resource) {
			this.resource = resource;
		}

		public boolean isVideo() {
			return resource == R.id.imageSelectorBottomSheetVideo;
		}

		public boolean isImage() {
			return resource == R.id.imageSelectorBottomSheetImage;
		}
	}

	interface OnCameraItemSelectedCallback {
		void onCameraSelected(CameraItem cameraItem);
	}

	private class EmptyCallback implements OnCameraItemSelectedCallback {
		@Override
		public void onCameraSelected(CameraItem cameraItem) {

		}
	}

	interface OnSheetReadyListener {
		void onSheetReady();
	}

	private final class EmptySheetReadyListener implements OnSheetReadyListener {
		@Override
		public void onSheetReady() {

		}
	}

	/**
	 * Tapping the overlay hides the sheet like choosing an option, but runs no hook.
	 */
	private final class OverlayClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			close();
		}
	}

}
