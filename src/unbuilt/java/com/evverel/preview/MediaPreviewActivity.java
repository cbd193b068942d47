/*
 * Shows one media item full screen: an image, an animated GIF or a video. The item comes from
 * intent extras as a path plus a type ordinal. When the path is empty, it comes instead from the
 * first answer of a question fetched by id, whose photo or video URL sets the path and type.
 * Display makes one of the three views visible and hides the progress bar once Glide or the media
 * player reports ready. The video position is kept across pause and can also be passed in. A tap
 * on an unzoomed image, or the end of the video, closes the screen.
 */
package com.evverel.preview;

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

import androidx.appcompat.widget.Toolbar;

import com.evverel.R;
import com.evverel.core.activity.EvveRelActivity;
import com.evverel.core.view.AskVideoView;
import com.evverel.model.domain.answer.Answer;
import com.evverel.network.request.FetchQuestionItemRequest;
import com.evverel.network.request.util.NetworkActionCallback;
import com.evverel.network.response.UiAvailabilityChecker;
import com.evverel.network.response.UiNetworkActionCallback;
import com.evverel.network.response.question.QuestionsResponse;
import com.evverel.network.utils.ResponseWrapper;
import com.evverel.statistics.rlt.StatisticsManager;
import com.evverel.util.ImageLoader;
import com.evverel.util.ImageUtils;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.PhotoView;

public class MediaPreviewActivity extends EvveRelActivity implements OnPhotoTapListener {

    /**
     * Sentinel meaning no saved position; onPrepared seeks only when the position differs from it,
     * so otherwise playback starts from the beginning.
     */
    private static final int INVALID_VIDEO_POSITION = -1;

    private static final String INTENT_EXTRA_ITEM_PATH = "itemPathExtra";
    private static final String INTENT_EXTRA_ITEM_QUESTION_ID = "itemQuestionIdExtra";
    private static final String INTENT_EXTRA_ITEM_USER_ID = "itemUserIdExtra";
    private static final String INTENT_EXTRA_ITEM_TYPE = "itemTypeExtra";
    private static final String INTENT_EXTRA_ITEM_VIDEO_POSITION = "videoPosition";
    private static final String INTENT_EXTRA_ITEM_STATISTICS_EVENT = "statisticsEvent";

    private ProgressBar progressBar;

    private ImageView imageviewGif;

    private PhotoView imageView;

    private AskVideoView videoView;

    /**
     * Milliseconds into the video. It is filled from the intent extra, refreshed in onPause and
     * reset when playback completes.
     */
    private int lastPlaybackPosition = INVALID_VIDEO_POSITION;

    /**
     * Set only by onAnswerLoaded; while it is NONE, getMediaType falls back to the type ordinal in
     * the intent.
     */
    private ItemType urlItemType = ItemType.NONE;

    private String itemPath;

    private String entityId;

    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the layout exists and decides whether to close the screen or fetch the
        // question; onCreate still goes on to build the layout and call resolveIntent either way.
        loadItemFromExtras();
        loadLayout();
        // resolveIntent displays only when the path extra is non-empty, so an item that comes from
        // a fetched answer is shown by onAnswerLoaded instead.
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
        // Only a visible video view holds a meaningful position; while an image is shown, the last
        // saved value is kept.
        if (videoView != null && videoView.getVisibility() == View.VISIBLE) {
            lastPlaybackPosition = videoView.getCurrentPosition();
        }
        super.onPause();
    }

    private void resolveIntent() {
        String previewItemUrl = getIntent().getStringExtra(INTENT_EXTRA_ITEM_PATH);

        // The extra overrides the field only when present; otherwise the current value, initially
        // INVALID_VIDEO_POSITION, stays.
        lastPlaybackPosition = getIntent().getIntExtra(INTENT_EXTRA_ITEM_VIDEO_POSITION, lastPlaybackPosition);

        if (!TextUtils.isEmpty(previewItemUrl)) {
            displayRequestedItem(getMediaType());
        }
    }

    private void loadItemFromExtras() {
        itemPath = getIntent().getStringExtra(INTENT_EXTRA_ITEM_PATH);
        entityId = getIntent().getStringExtra(INTENT_EXTRA_ITEM_QUESTION_ID);
        userId = getIntent().getStringExtra(INTENT_EXTRA_ITEM_USER_ID);
        // This branch runs when itemPath is empty: an empty question id closes the screen, and a
        // non-empty one fetches the question to find the media URL.
        if (!!TextUtils.isEmpty(itemPath)) {
            if (TextUtils.isEmpty(entityId)) {
                finish();
            } else {
                loadQuestionByQuestionId();
            }
        }
    }

    private void loadQuestionByQuestionId() {
        // The callback reads only the first question of the response; a null result or an empty
        // list closes the screen.
        final FetchQuestionItemRequest request =
                new FetchQuestionItemRequest(entityId, new UiNetworkActionCallback<>(
                        new UiAvailabilityChecker(this),
                        new NetworkActionCallback<QuestionsResponse>() {
                            @Override
                            public void onNetworkActionDone(ResponseWrapper<QuestionsResponse> responseWrapper) {
                                if (responseWrapper.result != null && !responseWrapper.result.getQuestions().isEmpty()) {
                                    Answer answer = responseWrapper.result.getQuestions().get(0).getAnswer();
                                    onAnswerLoaded(answer);
                                } else {
                                    finish();
                                }
                            }
                        }));
        // The user id is appended to the request only when one was passed in.
        if (!TextUtils.isEmpty(userId)) {
            request.appendUserId(userId);
        }

        request.execute();
    }

    private void onAnswerLoaded(Answer answer) {
        // When both URLs are set, the photo wins and the video URL is ignored; when neither is
        // set, the screen closes.
        boolean hasPhoto = !TextUtils.isEmpty(answer.getPhotoUrl());
        boolean hasVideo = !TextUtils.isEmpty(answer.getVideoUrl());
        if (!hasPhoto && !hasVideo) {
            finish();
        } else {
            if (hasPhoto) {
                // A GIF answer type selects ItemType.GIF, and any other type with a photo selects
                // IMAGE; displayImage shows both.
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
        imageView = findViewById(R.id.fullScreenPreviewImageView);
        imageviewGif = findViewById(R.id.fullScreenPreviewGif);
        // Photo taps go to onPhotoTap, which closes the screen unless the image is zoomed.
        imageView.setOnPhotoTapListener(this);

        videoView = findViewById(R.id.fullScreenPreviewVideoView);
        progressBar = findViewById(R.id.fullScreenPreviewProgress);
    }

    private void setupActionBar() {
        Toolbar toolbar = findViewById(R.id.applicationToolbar);
        setSupportActionBar(toolbar);
        applyHomeIcon();
        // The toolbar shows only the home icon; the title is suppressed both on the action bar and
        // on the activity.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        setTitle("");
    }

    private ItemType getMediaType() {
        // A type from a fetched answer takes priority; otherwise the intent extra is read as an
        // ItemType ordinal, so 2 selects VIDEO and 3 selects GIF.
        return (urlItemType == ItemType.NONE) ? ItemType.values()[getIntent().getIntExtra(INTENT_EXTRA_ITEM_TYPE, -1)] : urlItemType;
    }

    private void displayRequestedItem(ItemType itemType) {
        // The page-render event is logged on every display, before the type is checked, so NONE
        // still logs.
        logStatisticsEvent();
        switch (itemType) {
            case IMAGE:
                displayImage();
                break;
            case VIDEO:
                displayVideo();
                break;
            case GIF:
                // GIF shares the image path; loadImage picks the GIF view from the extension of
                // itemPath, not from this type.
                displayImage();
                break;
            default:
                //Do nothing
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
        // Clears both image views and reloads after 300 ms unless a video is shown; the post holds
        // a reference to this activity, so the run checks that it is still alive.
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
        // The choice rests only on ImageUtils.isGifExtension(itemPath), so an IMAGE item whose
        // path has a GIF extension still goes to the GIF view.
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
        // Only the photo view and the video view are switched here; loadImage then decides between
        // the photo view and the GIF view.
        imageView.setVisibility(View.VISIBLE);
        videoView.setVisibility(View.GONE);
    }

    private void logStatisticsEvent() {
        final String statisticsEvent = getIntent().getStringExtra(INTENT_EXTRA_ITEM_STATISTICS_EVENT);
        if (!TextUtils.isEmpty(statisticsEvent)) {
            // Skipped when the extra is absent or empty.
            StatisticsManager.instance().addPageRender(statisticsEvent);
        }
    }

    private void displayVideo() {
        setupLayoutForVideo();
        // The player is wired before start(): MediaCallback hides the progress bar and restores
        // the saved position once prepared, and closes the screen on completion.
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoURI(Uri.parse(itemPath));
        MediaCallback mediaCallback = new MediaCallback();
        videoView.setOnCompletionListener(mediaCallback);
        videoView.setOnPreparedListener(mediaCallback);
        videoView.setOnTouchListener(new PlaybackController());
        videoView.requestFocus();
        // start() follows right after the URI is set; seeking to the saved position waits for
        // onPrepared.
        videoView.start();
    }

    private void setupLayoutForVideo() {
        videoView.setVisibility(View.VISIBLE);
        imageView.setVisibility(View.GONE);
    }

    private void toggleVideoPlayback() {
        // Each touch flips between pause and play based on the current state.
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
        PhotoView p = (PhotoView) view;
        // Scale 1.0 is the unzoomed state; a tap at any other scale leaves the screen open.
        if (p.getAttacher().getScale() == 1.0f) {
            this.finish();
        }
    }

    /**
     * Order matters: getMediaType maps an intent extra through values(), so the ordinals 0 to 3
     * are part of what callers pass in.
     */
    public enum ItemType {
        NONE, IMAGE, VIDEO, GIF
    }

    /**
     * Both outcomes only hide the progress bar and return false, so Glide still handles the
     * resource or the failure on the target as usual.
     */
    private final class ImageReadyListener implements RequestListener<Drawable> {

        @Override
        public boolean onLoadFailed(GlideException e, Object o, Target<Drawable> target, boolean b) {
            hideLoadingProgress();
            return false;
        }

        @Override
        public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
            hideLoadingProgress();
            return false;
        }
    }

    private class MediaCallback implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {
        @Override
        public void onPrepared(MediaPlayer mediaPlayer) {
            hideLoadingProgress();

            // Seeks only when a position was saved, for example 42000 after a pause at 42 seconds;
            // the value is kept, so a later re-prepare seeks again.
            if (lastPlaybackPosition != INVALID_VIDEO_POSITION) {
                videoView.seekTo(lastPlaybackPosition);
            }
        }

        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            // Clears the position before closing so that no stale value is reused.
            lastPlaybackPosition = INVALID_VIDEO_POSITION;
            finish();
        }
    }

    private class PlaybackController implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            toggleVideoPlayback();
            // Returning false leaves the event unconsumed, so the video view and its
            // MediaController still receive it.
            return false;
        }
    }
}
