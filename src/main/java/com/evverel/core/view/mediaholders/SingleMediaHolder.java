/*
 * Base for holders that show one piece of media in an inflated layout containing an ImageView. The
 * constructor inflates the layout, then calls setupViews, which subclasses extend through super,
 * then attaches the touch handling. displayAnswer extracts the media and hands it to the
 * subclass's displayMedia. Subclasses call loadImageInMediaContainer, which sizes the image view
 * after layout and loads through ImageLoader; its listener then resizes the view to the decoded
 * image and reports the load. A single tap calls openMediaScreen, and a double tap goes to the
 * registered listener.
 */
package com.evverel.core.view.mediaholders;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.evverel.R;
import com.evverel.features.answer.data.AnswerMedia;
import com.evverel.model.domain.answer.Answer;
import com.evverel.util.DimenUtils;
import com.evverel.util.ImageLoader;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public abstract class SingleMediaHolder implements MediaHolder {

	protected View root;
	protected ImageView imageView;
	private final ImageReadyListener imageReadyListener = new ImageReadyListener();
	private MediaHolder.OnDoubleTapListener onDoubleTapListener;
	private MediaHolder.LoadListener loadListener;
	private Context context;

	SingleMediaHolder(Context context, @LayoutRes int layoutRes) {
		// The layout is inflated without a parent, so the container sets layout params when it
		// adds the view.
		this.root = LayoutInflater.from(context).inflate(layoutRes, null);
		this.context = context;
		// These overridable calls run before the subclass constructor body, so overrides can't
		// rely on state that constructor sets.
		setupViews(root);
		setupListeners();
	}

	protected void setupViews(View root) {
		imageView = root.findViewById(R.id.imageViewMultimediaAnswer);
	}

	protected void setupListeners() {
		ItemViewTouchListener touchListener = new ItemViewTouchListener(root.getContext(), new QuestionGestureListener());
		root.setOnTouchListener(touchListener);
	}

	@Override
	public View getView() {
		return root;
	}

	@Override
	public void setDoubleTapListener(MediaHolder.OnDoubleTapListener onDoubleTapListener) {
		this.onDoubleTapListener = onDoubleTapListener;
	}

	@Override
	public void setMediaLoadListener(MediaHolder.LoadListener onMediaLoadedListener) {
		this.loadListener = onMediaLoadedListener;
	}

	@Override
	public final void displayAnswer(Answer answer) {
		AnswerMedia answerMedia = extractFromAnswer(answer);
		displayMedia(answerMedia);
	}

	protected abstract void displayMedia(AnswerMedia answerMedia);

	@Nullable
	protected abstract AnswerMedia extractFromAnswer(Answer answer);

	protected abstract void openMediaScreen();

	@Override
	public void onItemPercentChanged(int itemViewHeight, int scrollY, int screenHeight) {

	}

	protected void loadImageInMediaContainer(final String imageUrl, @Nullable final Point bounds, boolean isImageGIF) {
		imageView.setBackgroundResource(R.color.recyclerBackground);

		// Posting to root defers the work until after layout, when root has a width; a width still
		// at 0 falls back to the screen width.
		root.post(() -> {
			int viewWidth = root.getWidth() == 0 ? DimenUtils.getScreenWidth() : root.getWidth();

			imageReadyListener.setMaxWidth(viewWidth);

			if (bounds != null) {
				// With a known size, the height is scaled to the width. If either side is 0, the
				// height is set to viewWidth, which makes the view square.
				if (bounds.x != 0 && bounds.y != 0 && viewWidth != 0) {
					setMediaHolderDimensions(viewWidth, bounds);
				} else {
					setDimensions(viewWidth);
				}
			}

			// No load starts when the context is a destroyed activity. Non-activity contexts count
			// as alive; a null context does not.
			if (!isActivityAlive()) {
				return;
			}

			if (isImageGIF) {
				ImageLoader.loadGifWithListener(imageView, imageUrl, imageReadyListener);
			} else {
				ImageLoader.loadImageWithListener(imageView, imageUrl, imageReadyListener);
			}
		});
	}

	private boolean isActivityAlive() {
		if (context == null) {
			return false;
		}

		boolean isActivityAlive = true;
		if (context instanceof FragmentActivity) {
			isActivityAlive = !((FragmentActivity) context).isDestroyed();
		} else if (context instanceof Activity) {
			isActivityAlive = !((Activity) context).isDestroyed();
		}

		return isActivityAlive;
	}

	protected void setMediaHolderDimensions(int maxViewWidth, Point imageSize) {
		// Example: a 1080 width and a 540x400 image give a ratio of 2.0 and a height of 800. A
		// 500x1000 image would give 2160, which is capped at 1080, so the height never exceeds the
		// width.
		float ratio = (float) maxViewWidth / (float) imageSize.x;

		int newHeight = (int) (imageSize.y * ratio);

		if (newHeight > maxViewWidth) {
			setDimensions(maxViewWidth);
		} else {
			setDimensions(newHeight);
		}
	}

	protected void setDimensions(int height) {
		if (imageView.getLayoutParams().height != height) {
			imageView.getLayoutParams().height = height;
		}
	}

	private final class ImageReadyListener implements RequestListener<Drawable> {

		/**
		 * Set inside the posted block before the load starts, and read when the image arrives.
		 */
		private int maxWidth;

		ImageReadyListener() {
		}

		void setMaxWidth(int maxWidth) {
			this.maxWidth = maxWidth;
		}

		@Override
		public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
			return false; //should be left false for image to be displayed or default glide implementation will be built in
		}

		@Override
		public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource
				dataSource, boolean isFirstResource) {
			// Clears the placeholder background and re-sizes to the decoded drawable's real
			// dimensions.
			imageView.setBackground(null);
			setMediaHolderDimensions(maxWidth,
					new Point(resource.getIntrinsicWidth(), resource.getIntrinsicHeight()));
			if (loadListener != null) {
				loadListener.onMediaLoaded();
			}
			return false; //should be left false for image to be displayed or default glide implementation will be built in
		}
	}

	private final class ItemViewTouchListener implements View.OnTouchListener {

		private final GestureDetector gestureDetector;

		ItemViewTouchListener(Context context, GestureDetector.SimpleOnGestureListener listener) {
			super();
			gestureDetector = new GestureDetector(context, listener);
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// The gesture detector's result decides whether root consumes the touch.
			return gestureDetector.onTouchEvent(event);
		}
	}

	private final class QuestionGestureListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			openMediaScreen();
			return true;
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			// The double tap counts as handled only if a listener is registered and it returns
			// true.
			return onDoubleTapListener != null && onDoubleTapListener.onDoubleTap();
		}
	}
}
