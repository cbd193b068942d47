/*
 * Full-screen viewer for a single image, GIF or video. The item arrives in one of two ways:
 * directly, as a path plus a type ordinal in the intent, or, when the path is empty, fetched by
 * question id with its type taken from the loaded answer. onCreate reads the extras, builds the
 * layout, and displays straight away only when a path extra was given; otherwise display happens
 * from the fetch callback. The video position is kept in lastPlaybackPosition across pauses and
 * restored once the player is prepared.
 */
package com.evverel.features.preview;

import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.evverel.R;
import com.evverel.core.activity.EvveRelActivity;
import com.evverel.core.stats.rlt.StatisticsManager;
import com.evverel.core.view.AskVideoView;
import com.evverel.model.domain.answer.Answer;
import com.evverel.network.request.FetchQuestionItemRequest;
import com.evverel.network.response.question.QuestionsResponse;
import com.evverel.network.utils.ResponseWrapper;
import com.evverel.network.utils.UiAvailabilityChecker;
import com.evverel.network.utils.UiNetworkActionCallback;
import com.evverel.network.utils.callback.NetworkActionCallback;
import com.evverel.util.ImageLoader;
import com.evverel.util.image.ImageUtils;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.PhotoView;

public class MediaPreviewActivity extends EvveRelActivity implements OnPhotoTapListener {

    public static final String EXTRA_ITEM_PATH = "itemPathExtra";
    public static final String EXTRA_ITEM_QUESTION_ID = "itemQuestionIdExtra";
    public static final String EXTRA_ITEM_USER_ID = "itemUserIdExtra";
    public static final String EXTRA_ITEM_TYPE = "itemTypeExtra";
    public static final String EXTRA_ITEM_GIF_WIDTH = "gifWidth";
    public static final String EXTRA_ITEM_GIF_HEIGHT = "gifHeight";
    public static final String EXTRA_VIDEO_POSITION = "videoPosition";
    public static final String STATISTIC_EVENT = "statisticsEvent";

    private PhotoView imageView;
    private ImageView imageviewGif;
    private AskVideoView videoView;
    private ProgressBar progressBar;

    /**
     * NONE means the type comes from the EXTRA_ITEM_TYPE ordinal. It changes only after an answer
     * has been fetched.
     */
    private ItemType urlItemType = ItemType.NONE;
    /**
     * Playback position in milliseconds to seek to on prepare; -1 means play from the start.
     */
    private int lastPlaybackPosition = -1;
    private String itemPath;
    private String entityId;
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs first because it fills itemPath and the ids and may call finish or start the fetch.
        // The layout is still inflated afterwards in either case.
        loadItemFromExtras();
        loadLayout();
        resolveIntent();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.empty_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        // Only a visible video has a position worth keeping. It is saved so a later prepare can
        // seek back to it.
        if (videoView != null && videoView.getVisibility() == View.VISIBLE) {
            lastPlaybackPosition = videoView.getCurrentPosition();
        }
        super.onPause();
    }

    private void resolveIntent() {
        String path = getIntent().getStringExtra(EXTRA_ITEM_PATH);
        // An explicit position extra overrides any saved value. Without the extra, the current
        // value, initially -1, is kept.
        lastPlaybackPosition = getIntent().getIntExtra(EXTRA_VIDEO_POSITION, lastPlaybackPosition);

        // With no path extra, the item is shown later by onAnswerLoaded, or the activity has
        // already been finished.
        if (!TextUtils.isEmpty(path)) {
            displayRequestedItem(getMediaType());
        }
    }

    private void loadItemFromExtras() {
        itemPath = getIntent().getStringExtra(EXTRA_ITEM_PATH);
        entityId = getIntent().getStringExtra(EXTRA_ITEM_QUESTION_ID);
        userId = getIntent().getStringExtra(EXTRA_ITEM_USER_ID);
        // A direct path wins. The question id is used only when no path was given, and with
        // neither the activity finishes.
        if (!TextUtils.isEmpty(itemPath)) {
            return;
        }
        if (TextUtils.isEmpty(entityId)) {
            finish();
        } else {
            loadQuestionByQuestionId();
        }
    }

    private void loadQuestionByQuestionId() {
        FetchQuestionItemRequest request = new FetchQuestionItemRequest(entityId, new UiNetworkActionCallback(
                new UiAvailabilityChecker(this),
                new NetworkActionCallback<QuestionsResponse>() {
                    @Override
                    public void onNetworkActionDone(ResponseWrapper<QuestionsResponse> response) {
                        // A null result or an empty question list ends the preview. Otherwise only
                        // the first question's answer is used.
                        if (response.result != null && !response.result.getQuestions().isEmpty()) {
                            Answer answer = response.result.getQuestions().get(0).getAnswer();
                            onAnswerLoaded(answer);
                        } else {
                            finish();
                        }
                    }
                }));

        // The user id is optional and is appended only when non-empty.
        if (!TextUtils.isEmpty(userId)) {
            request.appendUserId(userId);
        }
        request.execute();
    }

    private void onAnswerLoaded(Answer answer) {
        // Photo takes precedence: an answer with both a photo and a video URL shows the photo, as
        // GIF if its answer type is GIF and as IMAGE otherwise.
        boolean hasPhoto = !TextUtils.isEmpty(answer.getPhotoUrl());
        boolean hasVideo = !TextUtils.isEmpty(answer.getVideoUrl());
        if (!hasPhoto && !hasVideo) {
            finish();
        } else {
            if (hasPhoto) {
                if (answer.getAnswerType().equals(Answer.AnswerType.GIF)) {
                    urlItemType = ItemType.GIF;
                } else {
                    urlItemType = ItemType.IMAGE;
                }
                itemPath = answer.getPhotoUrl();
            } else if (hasVideo) {
                urlItemType = ItemType.VIDEO;
                itemPath = answer.getVideoUrl();
            }
            displayRequestedItem(getMediaType());
        }
    }

    private void loadLayout() {
        setContentView(R.layout.activity_full_screen_preview);
        setupActionBar();
        imageView = (PhotoView) findViewById(R.id.fullScreenPreviewImageView);
        imageviewGif = findViewById(R.id.fullScreenPreviewGif);
        imageView.setOnPhotoTapListener(this);
        videoView = (AskVideoView) findViewById(R.id.fullScreenPreviewVideoView);
        progressBar = (ProgressBar) findViewById(R.id.fullScreenPreviewProgress);
    }

    private void setupActionBar() {
        setSupportActionBar((Toolbar) findViewById(R.id.applicationToolbar));
        applyHomeIcon();
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        setTitle("");
    }

    private ItemType getMediaType() {
        // The type extra stores an ItemType ordinal, for example 2 maps to VIDEO and 3 to GIF. A
        // type taken from a fetched answer overrides it.
        return urlItemType == ItemType.NONE
                ? ItemType.values()[getIntent().getIntExtra(EXTRA_ITEM_TYPE, -1)]
                : urlItemType;
    }

    private void displayRequestedItem(ItemType itemType) {
        // The page render statistic is logged before display, even for NONE, which matches no case
        // and shows nothing.
        logStatisticsEvent();
        switch (itemType) {
            case IMAGE:
                displayImage();
                break;
            case VIDEO:
                displayVideo();
                break;
            // GIFs share the image path; loadImage then picks the GIF view from the file
            // extension.
            case GIF:
                displayImage();
                break;
        }
    }

    private void displayImage() {
        setupLayoutForImage();
        loadImage();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Both image views are cleared, and the image is reloaded 300 ms later unless the activity
        // is going away or a video is showing.
        ImageLoader.clearView(imageView);
        ImageLoader.clearView(imageviewGif);
        imageView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isDestroyed() && !isFinishing() && videoView.getVisibility() != View.VISIBLE) {
                    loadImage();
                }
            }
        }, 300);
    }

    public void loadImage() {
        // The view is chosen by the path's extension rather than by ItemType, so a GIF-typed item
        // without a GIF extension loads into the zoomable PhotoView.
        if (ImageUtils.isGifExtension(itemPath)) {
            imageView.setVisibility(View.GONE);
            imageviewGif.setVisibility(View.VISIBLE);
            ImageLoader.loadGifWithListener(imageviewGif, itemPath, new ImageReadyListener());
        } else {
            imageView.setVisibility(View.VISIBLE);
            imageviewGif.setVisibility(View.GONE);
            ImageLoader.loadImageWithListener(imageView, itemPath, new ImageReadyListener());
        }
    }

    private void setupLayoutForImage() {
        // Only the PhotoView is made visible here; loadImage decides between it and the GIF view
        // right after.
        imageView.setVisibility(View.VISIBLE);
        videoView.setVisibility(View.GONE);
    }

    private void logStatisticsEvent() {
        String statisticsEvent = getIntent().getStringExtra(STATISTIC_EVENT);
        if (!TextUtils.isEmpty(statisticsEvent)) {
            StatisticsManager.instance().addPageRender(statisticsEvent);
        }
    }

    private void displayVideo() {
        setupLayoutForVideo();
        // One MediaCallback serves both listeners, and the progress bar stays up until the player
        // reports it is prepared.
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoURI(Uri.parse(itemPath));
        MediaCallback callback = new MediaCallback();
        videoView.setOnCompletionListener(callback);
        videoView.setOnPreparedListener(callback);
        videoView.setOnTouchListener(new PlaybackController());
        videoView.requestFocus();
        videoView.start();
    }

    private void setupLayoutForVideo() {
        videoView.setVisibility(View.VISIBLE);
        imageView.setVisibility(View.GONE);
    }

    private void toggleVideoPlayback() {
        if (videoView.isPlaying()) {
            videoView.pause();
        } else {
            videoView.start();
        }
    }

    private void hideLoadingProgress() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onPhotoTap(ImageView view, float x, float y) {
        PhotoView photoView = (PhotoView) view;
        // A tap closes the preview only at the unzoomed scale of 1; taps while zoomed are ignored.
        if (photoView.getAttacher().getScale() == 1) {
            finish();
        }
    }

    /**
     * Intent extras store these constants by ordinal, so reordering or inserting constants changes
     * how existing callers' types are read.
     */
    public enum ItemType {
        NONE,
        IMAGE,
        VIDEO,
        GIF
    }

    private class MediaCallback implements MediaPlayer.OnPreparedListener,
            MediaPlayer.OnCompletionListener {
        @Override
        public void onPrepared(MediaPlayer mp) {
            hideLoadingProgress();
            if (lastPlaybackPosition != -1) {
                videoView.seekTo(lastPlaybackPosition);
            }
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            // Reset so that a finished video is not resumed at its end position.
            lastPlaybackPosition = -1;
            finish();
        }
    }

    private final class ImageReadyListener implements RequestListener<Drawable> {
        @Override
        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target,
                boolean isFirstResource) {
            hideLoadingProgress();
            // Returning false lets Glide continue its default handling of the target. The
            // listener's only job is to hide the progress bar on success or failure.
            return false;
        }

        @Override
        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                DataSource dataSource, boolean isFirstResource) {
            hideLoadingProgress();
            return false;
        }
    }

    private class PlaybackController implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Every touch event received toggles play or pause. Returning false leaves the event
            // unconsumed so the video view can still handle it.
            toggleVideoPlayback();
            return false;
        }
    }
}
