/*
 * Shows one picture full screen with pinch-zoom. onCreate builds the layout, then either finishes
 * when the intent carries no URL or starts an asynchronous ImageLoader fetch. A successful load
 * puts the bitmap in the ImageView and refreshes the PhotoViewAttacher, while a failed load closes
 * the activity. A page-view event is logged only when the intent supplies a stats type.
 */
package com.evverel;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.evverel.backend.stats.StatsType;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import uk.co.senab.photoview.PhotoViewAttacher;

public class FullScreenPictureActivity extends LoggedInBaseActivity {
	public static final String PICTURE_URL_EXTRA = "picture_url";
	public static final String  STATISTICS_EVENT_TYPE = "statistics_event_type";
	private ProgressBar progressIndicator;
	private ImageView imageView;
	private PhotoViewAttacher photoViewAttacher;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadLayout();
		String imageUri = getIntent().getStringExtra(PICTURE_URL_EXTRA);
		StatsType statsType = (StatsType) getIntent().getExtras().get(STATISTICS_EVENT_TYPE);
		
		if (TextUtils.isEmpty(imageUri)) {
			finish();
		} else {
			loadImage(imageUri, statsType);
		}
	}

	private void loadLayout() {
		setContentView(R.layout.full_size_picture);
		progressIndicator = (ProgressBar) findViewById(R.id.progress_bar);
		imageView = (ImageView) findViewById(R.id.full_size_avatar);
		// The attacher wraps the ImageView for zoom and pan and must be told when its drawable
		// changes.
		photoViewAttacher = new PhotoViewAttacher(imageView);
	}

	private void loadImage(String imageUri, StatsType statsType) {
		// Logged before the download starts, so a view is counted even if loading later fails.
		if (statsType != null) {
			logPageViewEvent(statsType);
		}
		ImageLoader.getInstance().loadImage(imageUri, new SimpleImageLoadingListener(){

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				applyLoadedImage(loadedImage);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				// A failed load closes the screen rather than leaving the spinner showing.
				finish();
			}
		});
	}

	private void applyLoadedImage(Bitmap loadedImage) {
		progressIndicator.setVisibility(View.GONE);
		imageView.setImageBitmap(loadedImage);
		// Recomputes zoom bounds for the new bitmap's size; without it the attacher keeps the
		// geometry of the empty view.
		photoViewAttacher.update();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return false;
	}
}
