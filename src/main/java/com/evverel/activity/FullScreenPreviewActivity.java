/*
 * Shows one media item full screen: an image, a video or a GIF, chosen by the ordinal in the
 * intent's "itemTypeExtra" and loaded from the "itemPathExtra" URL. onCreate reads the extras,
 * builds the layout, makes only the matching view visible, logs an optional statistics event, then
 * starts loading. Images come through the shared Volley ImageLoader into a PhotoView-wrapped
 * ImageView, videos play in a VideoView, and GIFs are rendered as HTML from GifHtmlComposer in a
 * WebView. Each kind hides the progress bar once loaded. Taps close image and GIF previews, taps
 * on a video toggle playback, and the video's saved position is restored after a pause.
 */
package com.evverel.activity;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import androidx.core.view.GestureDetectorCompat;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.VideoView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.evverel.R;
import com.evverel.network.utils.provider.BaseNetworkProvider;
import com.evverel.core.stats.rlt.StatisticsManager;
import com.evverel.utils.GifHtmlComposer;

import uk.co.senab.photoview.PhotoViewAttacher;

public class FullScreenPreviewActivity extends AppCompatActivity implements PhotoViewAttacher.OnPhotoTapListener {
    /**
     * Set from the intent; when it is empty the activity finishes before any layout is built.
     */
    private String mItemUrl;
    private VideoView mVideoView;
    /**
     * -1 means no saved position. onPause sets it, onPrepared seeks to it, and completion resets
     * it.
     */
    private int mLastPlaybackPosition = -1;
    private ImageView mImageView;
    private WebView mWebView;
    private ProgressBar mProgressBar;
    /**
     * Wraps mImageView for zoom and tap handling; a new one is created each time loadLayout runs.
     */
    private PhotoViewAttacher mImageViewAttacher;
    /**
     * Read from int extras and kept as doubles for the composer; -1 when the caller gave no size.
     */
    private double mGifWidth;
    private double mGifHeight;

    /**
     * Callers pass the ordinal of these constants, so reordering them changes which view a given
     * value selects.
     */
    public enum ItemType {
        IMAGE,
        VIDEO,
        GIF
    }

    private class TapGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            finish();
            return super.onSingleTapUp(e);
        }
    }

    private class GifControlConfiguration extends WebViewClient implements View.OnTouchListener {
        /**
         * Each configuration object owns its own detector, which turns the WebView's raw touch
         * events into the single-tap callback.
         */
        final GestureDetectorCompat mDetector = new GestureDetectorCompat(FullScreenPreviewActivity.this, new TapGestureListener());

        @Override
        public void onPageFinished(WebView view, String url) {
            hideLoadingProgress();
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            mDetector.onTouchEvent(event);
            // Returning false leaves the event unconsumed, so the WebView still gets its own touch
            // handling after the detector has seen it.
            return false;
        }
    }

    private class ImageLoadingListener implements ImageLoader.ImageListener {
        @Override
        public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
            // Volley can call onResponse right away with a null bitmap while the request is still
            // running; skipping that call keeps the progress bar up until the real bitmap arrives.
            if (response.getBitmap() != null) {
                applyLoadedImage(response.getBitmap());
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            // A failed image load closes the preview.
            finish();
        }
    }

    private class MediaCallback implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {
        @Override
        public void onPrepared(MediaPlayer mp) {
            hideLoadingProgress();
            // After a pause the video is prepared again, and the position saved in onPause is
            // restored here; -1 starts from the beginning.
            if (mLastPlaybackPosition != -1) {
                mVideoView.seekTo(mLastPlaybackPosition);
            }
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            // Cleared so that a later prepare does not seek to the end of a finished clip.
            mLastPlaybackPosition = -1;
            finish();
        }
    }

    private class PlaybackController implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            toggleVideoPlayback();
            // Returning false lets the VideoView's own touch handling, such as showing the media
            // controller, run as well.
            return false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadItemUrlFromExtras();
        // finish() does not stop onCreate, so this check keeps a missing URL from building the
        // layout and loading nothing.
        if (isFinishing()) {
            return;
        }
        loadLayout();
        ItemType itemType = setupLayoutForProvidedType();
        displayRequestedItem(itemType);
    }

    private void loadItemUrlFromExtras() {
        mItemUrl = getIntent().getStringExtra("itemPathExtra");
        if (TextUtils.isEmpty(mItemUrl)) {
            finish();
        }
        // The sizes are read even when the activity is finishing; -1 stands for an absent extra.
        this.mGifWidth = getIntent().getIntExtra("gifWidth", -1);
        this.mGifHeight = getIntent().getIntExtra("gifHeight", -1);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.empty_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    @Override
    protected void onPause() {
        // Only a visible video has a position worth keeping.
        if (mVideoView != null && mVideoView.getVisibility() == View.VISIBLE) {
            mLastPlaybackPosition = mVideoView.getCurrentPosition();
        }
        super.onPause();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // For images and videos, nothing is rebuilt on a configuration change; the existing views
        // stay as they are.
        ItemType itemType = ItemType.values()[getIntent().getIntExtra("itemTypeExtra", -1)];
        // GIFs are rendered for the current size, so rebuild the layout after rotation
        if (itemType == ItemType.GIF) {
            loadLayout();
            // This must follow loadLayout, because setContentView replaced the views whose
            // visibility it sets. It calls displayGif directly, so the statistics event is not
            // logged a second time.
            setupLayoutForProvidedType();
            displayGif();
        }
    }

    private void loadLayout() {
        setContentView(R.layout.activity_full_screen_preview);
        setupActionBar();
        mWebView = (WebView) findViewById(R.id.fullScreenPreviewWebView);
        mImageView = (ImageView) findViewById(R.id.fullScreenPreviewImageView);
        // The attacher needs the ImageView from the newly set layout, so it is created after that
        // view is found.
        mImageViewAttacher = new PhotoViewAttacher(mImageView);
        mVideoView = (VideoView) findViewById(R.id.fullScreenPreviewVideoView);
        mProgressBar = (ProgressBar) findViewById(R.id.fullScreenPreviewProgress);
    }

    private void setupActionBar() {
        setSupportActionBar((Toolbar) findViewById(R.id.applicationToolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Only the up arrow shows; the title is hidden and empty.
        setTitle("");
    }

    private ItemType setupLayoutForProvidedType() {
        ItemType itemType = ItemType.values()[getIntent().getIntExtra("itemTypeExtra", -1)];
        // Exactly one of the three views is visible, matching the requested type.
        mWebView.setVisibility(itemType == ItemType.GIF ? View.VISIBLE : View.GONE);
        mVideoView.setVisibility(itemType == ItemType.VIDEO ? View.VISIBLE : View.GONE);
        mImageView.setVisibility(itemType == ItemType.IMAGE ? View.VISIBLE : View.GONE);
        return itemType;
    }

    private void displayRequestedItem(ItemType itemType) {
        // Logged once per creation, before the item starts loading.
        logStatisticsEvent();
        switch (itemType) {
            case IMAGE:
                displayImage();
                return;
            case VIDEO:
                displayVideo();
                return;
            case GIF:
                displayGif();
                return;
            default:
                return;
        }
    }

    public void displayImage() {
        BaseNetworkProvider.Companion.getInstance().imageLoader().get(mItemUrl, new ImageLoadingListener());
    }

    private void logStatisticsEvent() {
        String statisticsEventName = getIntent().getStringExtra("statisticsEvent");
        if (!TextUtils.isEmpty(statisticsEventName)) {
            StatisticsManager.instance().addPageRender(statisticsEventName);
        }
    }

    private void applyLoadedImage(Bitmap result) {
        hideLoadingProgress();
        mImageView.setImageBitmap(result);
        // The tap listener is attached only once a bitmap is shown, and update() makes the
        // attacher recompute its zoom state for the new drawable.
        mImageViewAttacher.setOnPhotoTapListener(this);
        mImageViewAttacher.update();
    }

    private void displayVideo() {
        // Playback starts at once, and the progress bar stays until onPrepared fires.
        mVideoView.setMediaController(new MediaController(this));
        mVideoView.setVideoURI(Uri.parse(mItemUrl));
        MediaCallback callback = new MediaCallback();
        mVideoView.setOnCompletionListener(callback);
        mVideoView.setOnPreparedListener(callback);
        mVideoView.setOnTouchListener(new PlaybackController());
        mVideoView.requestFocus();
        mVideoView.start();
    }

    private void toggleVideoPlayback() {
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
        } else {
            mVideoView.start();
        }
    }

    private void displayGif() {
        GifHtmlComposer composer = new GifHtmlComposer();
        // The HTML is built for the given GIF size; a rebuild after rotation composes it again.
        composer.prepare(this, mItemUrl, this.mGifWidth, this.mGifHeight);
        prepareGifContainer();
        mWebView.loadDataWithBaseURL(null, composer.getResult(), "text/html", "utf-8", null);
    }

    private void prepareGifContainer() {
        // 0 is a fully transparent color, so the layout behind the WebView shows through around
        // the GIF.
        mWebView.setBackgroundColor(0);
        GifControlConfiguration gifControlConfiguration = new GifControlConfiguration();
        // One object serves both roles: its client hides the progress bar when the page finishes,
        // and its touch listener closes the screen on a single tap.
        mWebView.setOnTouchListener(gifControlConfiguration);
        mWebView.setWebViewClient(gifControlConfiguration);
    }

    private void hideLoadingProgress() {
        mProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
        // Tapping the photo closes the preview, the same as a tap on a GIF.
        finish();
    }
}
