/*
 * Binds one pinned question-and-answer card on a profile: question text, answer text or media, a
 * like control, an unpin control for the viewer's own answers, and a muted auto-playing video.
 * applyData chooses the layout: an answer flagged as media, or a body containing a YouTube entry,
 * uses the media holder, and anything else uses the text-only holder. Video needs two inputs that
 * can arrive in either order: a URL stored by startVideo and a SurfaceTexture from
 * TextureSurfaceCallback. prepareMediaPlayer builds the player only once both are set. Visibility
 * reports stored in percentsShown pause the player below 66 percent, resume it at or above, and
 * also decide looping on completion. After preparation a Timer refreshes the elapsed-time label
 * twice a second until destroyMediaPlayer cancels it.
 */
package com.evverel.profile;

import android.content.DialogInterface;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import androidx.appcompat.app.AlertDialog;
import android.text.TextUtils;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evverel.R;
import com.evverel.model.domain.answer.Answer;
import com.evverel.features.answer.data.AnswerSubItem;
import com.evverel.features.answer.receiver.WallItemBroadcastReceiver;
import com.evverel.core.adapter.BaseViewHolder;
import com.evverel.core.clickactions.OpenAnswerDetailsAction;
import com.evverel.core.view.AutoResizeTextView;
import com.evverel.core.view.OdometerTextView;
import com.evverel.core.view.ScalableTextureView;
import com.evverel.core.view.networkImage.NetworkImageView;
import com.evverel.core.view.videorecyclerview.ItemPercentageReporter;
import com.evverel.network.utils.callback.NetworkActionCallback;
import com.evverel.network.request.UnpinQuestionRequest;
import com.evverel.network.response.ResponseOk;
import com.evverel.network.social.LikeSubmitter;
import com.evverel.network.utils.NetworkUtil;
import com.evverel.network.utils.ResponseWrapper;
import com.evverel.core.user.UserUtils;
import com.evverel.storage.prefs.AppPreferences;
import com.evverel.util.DimenUtils;
import com.evverel.util.ImageLoader;
import com.evverel.util.TextAnswerBodyParser;
import com.evverel.util.TypefaceUtils;
import com.evverel.util.log.Logger;
import com.evverel.model.domain.wall.WallQuestion;

import java.io.IOException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The bound WallQuestion lives in itemView's tag, and the open, unpin and like paths read it back
 * from there at click time.
 */
class PinnedAnswerHolder extends BaseViewHolder<WallQuestion> implements ItemPercentageReporter {

    private final NetworkImageView image;
    private final TextView question;
    private final TextView answer;
    private final AutoResizeTextView answerTextOnly;

    /**
     * URL waiting for a surface or already playing; destroyVideo clears it so that a surface
     * arriving later does not start a stale video.
     */
    private String videoUrl;
    /**
     * Set and cleared by TextureSurfaceCallback; while it is null, prepareMediaPlayer does nothing
     * and completion does not loop.
     */
    private SurfaceTexture surfaceTexture;
    private final TextView questionTextOnly;
    private final ViewGroup textHolder;
    private final ViewGroup mediaHolder;
    private final View videoPlayingIndicator;
    private final TextView timeElapsed;
    private final ScalableTextureView videoTextureView;
    /**
     * Starts at 0, so a player that finishes preparing before any visibility report is paused at
     * once by VideoPreparedCallback.
     */
    private int percentsShown;
    private MediaPlayer mediaPlayer;
    /**
     * True only after pauseVideo paused a playing player; playVideo resumes only in that case, so
     * a visibility report cannot start a player that is still preparing.
     */
    private boolean videoIsPaused;
    private Timer videoTimer;
    private final OdometerTextView likesCounter;
    private final ImageView likeIcon;
    private final View more;

    PinnedAnswerHolder(View itemView) {
        super(itemView);
        // 14sp in pixels is the smallest size the text-only answer is configured to use.
        float minTextSize = DimenUtils.spToPixels(itemView.getContext(), 14);
        image = (NetworkImageView) itemView.findViewById(R.id.image);
        question = (TextView) itemView.findViewById(R.id.question);
        answer = (TextView) itemView.findViewById(R.id.answer);
        answerTextOnly = (AutoResizeTextView) itemView.findViewById(R.id.answerTextOnly);
        setupAutoResizeTextView(answerTextOnly, 8, minTextSize);
        questionTextOnly = (TextView) itemView.findViewById(R.id.questionTextOnly);
        textHolder = (ViewGroup) itemView.findViewById(R.id.textHolder);
        mediaHolder = (ViewGroup) itemView.findViewById(R.id.mediaHolder);
        videoPlayingIndicator = itemView.findViewById(R.id.videoPlayingIndicator);
        timeElapsed = (TextView) itemView.findViewById(R.id.timeElapsed);
        final ImageView soundbar = (ImageView) itemView.findViewById(R.id.soundbar);
        // The soundbar animation is started once per holder here, not on each bind.
        AnimationDrawable soundbarAnimation = (AnimationDrawable) soundbar.getDrawable();
        soundbarAnimation.start();
        videoTextureView = (ScalableTextureView) itemView.findViewById(R.id.videoSurface);
        videoTextureView.setScaleType(ScalableTextureView.ScaleType.CENTER_CROP);
        // This listener supplies surfaceTexture, which prepareMediaPlayer needs before it can
        // create a player.
        videoTextureView.setSurfaceTextureListener(new TextureSurfaceCallback());
        likesCounter = (OdometerTextView) itemView.findViewById(R.id.wallItemLikesCounter);
        likeIcon = (ImageView) itemView.findViewById(R.id.wallItemLikesIcon);
        more = itemView.findViewById(R.id.more);
        more.setOnClickListener(new UnpinPostClick());
        // Both click handlers read the item from itemView's tag, which applyData sets on every
        // bind.
        itemView.setOnClickListener(new OpenAnswerClick());
    }

    /**
     * Gives the text-only answer a fixed height of maxLines lines, with auto-resizing enabled
     * between the 24sp starting size and minTextSize.
     */
    private static void setupAutoResizeTextView(AutoResizeTextView textView, int maxLines, float minTextSize) {
        textView.setMinTextSize(minTextSize);
        textView.setMaxLines(maxLines);
        textView.setTextSize(DimenUtils.spToPixels(textView.getContext(), 24));
        textView.setLines(maxLines);
        textView.setAutoResizeEnabled(true);
    }

    @Override
    public void applyData(WallQuestion item) {
        itemView.setTag(item);
        applyQuestion(question, item);
        applyQuestion(questionTextOnly, item);
        questionTextOnly.setMaxLines(4);
        AnswerSubItem subItem = null;
        // The body is parsed only when present; subItem ends up as the first YouTube entry, or
        // null.
        if (!TextUtils.isEmpty(item.getAnswer().getBody())) {
            List<AnswerSubItem> answerSubItems = TextAnswerBodyParser.parseAnswerBody(item.getAnswer().getBody());
            subItem = extractFirstYoutubeItemFromBody(answerSubItems);
        }
        // A text body tears down any running video before media is applied below, so a video
        // answer that also has a body still gets a player from applyOtherAnswers afterwards.
        if (!TextUtils.isEmpty(item.getAnswer().getBody())) {
            applyText(item.getAnswer(), item.getAnswer().getBody());
            hideVideoRelatedViews();
        } else {
            // An empty body clears the text left over from the previously bound item, because
            // holders are reused.
            applyText(item.getAnswer(), "");
        }
        // A media answer takes precedence over an embedded YouTube link; the YouTube thumbnail is
        // used only for answers that are not media.
        if (item.getAnswer().isMediaAnswer()) {
            applyOtherAnswers(item.getAnswer());
        } else if (subItem != null) {
            applyYouTubeSubItem(subItem);
            hideVideoRelatedViews();
        }
        if (item.getAnswer().isMediaAnswer() || subItem != null) {
            configureWithMedia();
        } else {
            configureWithTextOnly();
        }
        // A bind shows the count without animation; only a successful like submission animates the
        // counter.
        setupLikes(item, false);
        // The unpin control appears only when the answer's author is the current user's own
        // profile.
        more.setVisibility(UserUtils.getInstance().isSelfProfile(item.getAnswer().getAuthor()) ? View.VISIBLE : View.GONE);
    }

    private void setupLikes(final WallQuestion item, boolean animate) {
        likeIcon.setVisibility(View.VISIBLE);
        likeIcon.setImageResource(item.getAnswer().isLiked() ? 2131231601 : 2131231603);
        setupLikeActionClick(item);
        if (animate) {
            likesCounter.animateTo(item.getAnswer().getLikeCount());
        } else {
            // A zero count shows an empty label instead of 0; a count of 12 shows "12".
            String label = String.valueOf((item.getAnswer().getLikeCount() == 0) ? "" : item.getAnswer().getLikeCount());
            likesCounter.setText(label);
        }
        setupLikesCounterAction(item);
    }

    private void setupLikesCounterAction(WallQuestion item) {
        OpenAnswerDetailsAction action = new OpenAnswerDetailsAction(item);
        applyForClickAction(likesCounter, action, getContext());
    }

    /**
     * On success the card is redrawn from the item's current answer; errors and item updates leave
     * the card as it is.
     */
    private LikeSubmitter.SubmitLikeActionCallback getLikeActionCallback(final WallQuestion item) {
        return new LikeSubmitter.SubmitLikeActionCallback() {
            @Override
            public void onLikeSubmittedToServerSuccessful() {
                // Other views showing this answer are notified first, then the counter animates to
                // the new count.
                WallItemBroadcastReceiver.notifyAnswerChanged(getContext(), item.getQid(), item.getAnswer());
                setupLikes(item, true);
                setupLikeActionClick(item);
                if (item.getAnswer().isLiked()) {
                    animateLikeButton();
                }
            }

            private void animateLikeButton() {
                likeIcon.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLikeSubmittedToServerError() {
            }

            @Override
            public void onItemLikeUpdated(Answer answer) {

            }
        };
    }

    /**
     * Builds a new LikeSubmitter on each call, bound to the item's answer at that moment, and
     * replaces the icon's previous listener.
     */
    private void setupLikeActionClick(WallQuestion cardItem) {
        Answer answer = cardItem.getAnswer();
        String qid = String.valueOf(cardItem.getQid());
        final LikeSubmitter likeSubmitter = new LikeSubmitter(getContext(), answer, qid).withCallback(getLikeActionCallback(cardItem));
        // The older PerformLikeAction's toggle (the built PerformLikeAction is the open funnel's).
        likeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                likeSubmitter.toggleLike();
            }
        });
    }

    private static void applyQuestion(TextView questionView, WallQuestion item) {
        questionView.setText(item.getBody());
    }

    private void configureWithMedia() {
        textHolder.setVisibility(View.GONE);
        mediaHolder.setVisibility(View.VISIBLE);
    }

    private void configureWithTextOnly() {
        textHolder.setVisibility(View.VISIBLE);
        mediaHolder.setVisibility(View.GONE);
    }

    /**
     * A photo URL wins over a video URL: a GIF or still image is shown and any video is torn down.
     * Only an answer with a video URL and no photo URL starts playback. When both are empty, the
     * views keep their previous state.
     */
    private void applyOtherAnswers(Answer answer) {
        boolean hasPhotoUrl = !TextUtils.isEmpty(answer.getPhotoUrl());
        boolean hasVideoUrl = !TextUtils.isEmpty(answer.getVideoUrl());

        if (hasPhotoUrl || hasVideoUrl) {
            // The GIF check affects only the photo branch.
            boolean displayAsGif = answer.getAnswerType().equals(Answer.AnswerType.GIF);

            if (hasPhotoUrl) {
                image.setVisibility(View.VISIBLE);
                if (displayAsGif) {
                    displayAnswerGif(answer);
                } else {
                    displayAnswerImage(answer);
                }
                hideVideoRelatedViews();
            } else if (hasVideoUrl) {
                displayAnswerVideo(answer);
                showVideoRelatedViews();
            }
        }
    }

    private void displayAnswerImage(Answer answer) {
        // The texture view is hidden and any player released, so a previous card's video does not
        // keep running behind the still image.
        loadMedia(image, answer.getValidThumbnail(), false);
        videoTextureView.setVisibility(View.GONE);
        destroyVideo();
    }

    private void displayAnswerVideo(Answer answer) {
        // The thumbnail is loaded first and stays visible until VideoInfoCallback reports that
        // frames are rendering.
        loadMedia(image, answer.getValidThumbnail(), false);
        startVideo(answer.getVideoUrl());
    }

    private void applyYouTubeSubItem(AnswerSubItem item) {
        // A YouTube entry shows only its thumbnail; it is not played inside the card.
        loadMedia(image, item.getVideoThumbnail(), false);
        destroyVideo();
    }

    private void displayAnswerGif(Answer answer) {
        // A fast connection loads the full GIF; otherwise the smaller thumbnail URL is used.
        String url = NetworkUtil.isFastConnection(getContext()) ? answer.getPhotoUrl() : answer.getPhotoThumbUrl();
        loadMedia(image, url, true);
        destroyVideo();
    }

    private void loadMedia(ImageView imageHolder, String url, boolean isGif) {
        imageHolder.setVisibility(View.VISIBLE);
        if (isGif) {
            ImageLoader.loadGif(imageHolder, url);
        } else {
            ImageLoader.loadImage(imageHolder, url);
        }
    }

    private void applyText(Answer answer, String body) {
        this.answer.setText(body);
        this.answer.setTag(answer);
        answerTextOnly.setText(body);
        // The limit is reset to 8 on every bind, matching the setting in setupAutoResizeTextView.
        answerTextOnly.setMaxLines(8);
        answerTextOnly.setTag(answer);
    }

    /**
     * Returns the first YOU_TUBE entry in list order, or null for an empty list or when there is
     * none. The break inside the switch only leaves the switch, so the null check after it is what
     * ends the loop.
     */
    private AnswerSubItem extractFirstYoutubeItemFromBody(List<AnswerSubItem> items) {
        AnswerSubItem result = null;
        for (AnswerSubItem subItem : items) {
            switch (subItem.getType()) {
                case YOU_TUBE:
                    result = subItem;
                    break;
            }
            if (result != null) {
                break;
            }
        }
        return result;
    }

    /**
     * The autoplay setting gates playback. NEVER tears down any video. WIFI_ONLY does the same
     * when not on Wi-Fi. Any other value, or Wi-Fi under WIFI_ONLY, falls out of the switch and
     * continues.
     */
    private void startVideo(String videoUrl) {
        switch (AppPreferences.instance().getVideoAutoPlay()) {
            case AppPreferences.VIDEO_AUTO_PLAY_NEVER:
                destroyVideo();
                return;
            case AppPreferences.VIDEO_AUTO_PLAY_WIFI_ONLY:
                if (!NetworkUtil.isWifiConnection(getContext())) {
                    destroyVideo();
                    return;
                }
        }
        videoTextureView.setVisibility(View.VISIBLE);
        this.videoUrl = videoUrl;
        // The old player is released first. prepareMediaPlayer then builds a new one only if the
        // surface already exists; otherwise the surface callback builds it later.
        destroyMediaPlayer();
        prepareMediaPlayer();
    }

    private void prepareMediaPlayer() {
        // Returns quietly when either input is missing; the arrival of the other input calls this
        // method again.
        if (surfaceTexture == null || videoUrl == null) {
            return;
        }
        videoIsPaused = false;
        destroyMediaPlayer();
        mediaPlayer = new MediaPlayer();
        // Playback is muted.
        mediaPlayer.setVolume(0f, 0f);
        final Surface surface = new Surface(surfaceTexture);
        mediaPlayer.setSurface(surface);
        surface.release();
        mediaPlayer.setOnErrorListener(new VideoErrorListener(this));
        mediaPlayer.setOnCompletionListener(new VideoCompletedListener());
        mediaPlayer.setOnPreparedListener(new VideoPreparedCallback(this));
        mediaPlayer.setOnInfoListener(new VideoInfoCallback(this));

        try {
            mediaPlayer.setDataSource(videoUrl);
            // Preparation is asynchronous; VideoPreparedCallback starts playback when it
            // completes.
            mediaPlayer.prepareAsync();
            videoTextureView.setTag(this);
        } catch (IOException e) {
            Logger.d("VideoAutoPlay", "MediaPlayer IOException " + videoUrl, e);
            destroyMediaPlayer();
        }
    }

    private void destroyVideo() {
        videoUrl = null;
        pauseVideo();
        destroyMediaPlayer();
    }

    private void destroyMediaPlayer() {
        // The timer is cancelled first so that its next tick does not read a released player.
        cancelTimer();
        if (mediaPlayer != null) {
            // Listeners are detached before release so that no queued callback reaches this holder
            // for a player it no longer owns.
            mediaPlayer.setOnCompletionListener(null);
            mediaPlayer.setOnInfoListener(null);
            mediaPlayer.setOnErrorListener(null);
            mediaPlayer.setOnPreparedListener(null);
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private void cancelTimer() {
        if (videoTimer != null) {
            videoTimer.cancel();
            videoTimer = null;
        }
    }

    /**
     * Runs on the Timer's background thread. The label update is posted to the view's thread,
     * where mediaPlayer is checked again because it may have been released since the tick.
     */
    private void updateTimeElapsed() {
        if (timeElapsed != null) {
            timeElapsed.post(new Runnable() {
                @Override
                public void run() {
                    if (timeElapsed != null && mediaPlayer != null) {
                        timeElapsed.setText(humanTimeFromMillis(mediaPlayer.getCurrentPosition()));
                    }
                }
            });
        }
    }

    /**
     * 125000 ms gives 125 s, which is 2 minutes and 5 seconds, so "02:05". Minutes are not capped:
     * 6000000 ms gives "100:00".
     */
    private String humanTimeFromMillis(int time) {
        int totalSeconds = time / 1000;
        int secs = totalSeconds % 60;
        int minutes = totalSeconds / 60;
        return (minutes < 10 ? "0" : "") + minutes + ":" + (secs < 10 ? "0" : "") + secs;
    }

    /**
     * Fires immediately and then every 500 ms until cancelled; any previous timer is cancelled
     * first, so only one runs at a time.
     */
    private void startTimer() {
        cancelTimer();
        videoTimer = new Timer();
        videoTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                updateTimeElapsed();
            }
        }, 0L, 500L);
    }

    /**
     * Only a playing player is paused, so videoIsPaused records a pause made here, not a player
     * that is still preparing or has finished.
     */
    private void pauseVideo() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            videoIsPaused = true;
            mediaPlayer.pause();
        }
    }

    private void playVideo() {
        if (mediaPlayer != null && videoIsPaused) {
            videoIsPaused = false;
            mediaPlayer.start();
        }
    }

    /**
     * The thumbnail stays as a placeholder until rendering starts; the playing indicator appears
     * only once VideoPreparedCallback runs.
     */
    private void showVideoRelatedViews() {
        videoPlayingIndicator.setVisibility(View.GONE);
        image.setVisibility(View.VISIBLE);
        videoTextureView.setVisibility(View.VISIBLE);
    }

    /**
     * destroyVideo also clears videoUrl, so a surface that becomes available later will not
     * restart playback.
     */
    private void hideVideoRelatedViews() {
        videoTextureView.setVisibility(View.GONE);
        videoPlayingIndicator.setVisibility(View.GONE);
        destroyVideo();
    }

    /**
     * A report of 70 resumes a video this holder paused, and a report of 50 pauses a playing one.
     * The value is kept for the prepare and completion callbacks.
     */
    @Override
    public void onItemPercentChanged(int percentsShown, int orientation, int viewHeight) {
        this.percentsShown = percentsShown;
        if (percentsShown >= 66) {
            playVideo();
        } else {
            pauseVideo();
        }
    }

    /**
     * Reads the item from the tag when the dialog is confirmed and asks the server to unpin it; a
     * failure shows a toast with the error's message.
     */
    private void unpinPost() {
        final WallQuestion item = (WallQuestion) itemView.getTag();
        UnpinQuestionRequest request = new UnpinQuestionRequest(item.getQid(), new NetworkActionCallback<ResponseOk>() {
            @Override
            public void onNetworkActionDone(ResponseWrapper<ResponseOk> wrapper) {
                if (wrapper.error != null) {
                    Toast.makeText(getContext(), wrapper.error.getErrorMessageResource(), Toast.LENGTH_SHORT).show();
                } else {
                    // The item captured when the request was made is used, since the holder may
                    // have been rebound to another item by now.
                    WallItemBroadcastReceiver.notifyAnswerPinnedStateChagned(getContext(), item.getQid(), false);
                }
            }
        });
        request.execute();
    }

    /**
     * Asks for confirmation before unpinning; the negative button has no listener and simply
     * dismisses the dialog.
     */
    private final class UnpinPostClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            new AlertDialog.Builder(getContext())
                    .setMessage(TypefaceUtils.createNormalText(getContext(), 2131822292))
                    .setPositiveButton(2131822256, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            unpinPost();
                        }
                    })
                    .setNegativeButton(2131820827, null)
                    .show();
        }
    }

    private final class OpenAnswerClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            WallQuestion item = (WallQuestion) itemView.getTag();
            OpenAnswerDetailsAction action = new OpenAnswerDetailsAction(item);
            action.execute(getContext());
        }
    }

    private final class TextureSurfaceCallback implements TextureView.SurfaceTextureListener {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
            // When the URL was stored before the surface arrived, this call is the one that
            // creates the player.
            PinnedAnswerHolder.this.surfaceTexture = surfaceTexture;
            prepareMediaPlayer();
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {

        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
            PinnedAnswerHolder.this.surfaceTexture = null;
            if (mediaPlayer != null) {
                pauseVideo();
                destroyMediaPlayer();
                // The thumbnail is shown again because the video can no longer render.
                image.setVisibility(View.VISIBLE);
            }
            // Returning false tells TextureView that the app releases the SurfaceTexture itself,
            // which the line above does.
            surfaceTexture.release();
            return false;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

        }
    }

    private final class VideoInfoCallback implements MediaPlayer.OnInfoListener {
        private final PinnedAnswerHolder viewHolder;

        VideoInfoCallback(PinnedAnswerHolder viewHolder) {
            this.viewHolder = viewHolder;
        }

        @Override
        public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
            // INVISIBLE rather than GONE keeps the thumbnail's layout space.
            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                viewHolder.image.setVisibility(View.INVISIBLE);
            }
            // The content size is refreshed on every info event so that center-crop scaling uses
            // the video's real dimensions.
            viewHolder.videoTextureView.setContentSize(mediaPlayer.getVideoWidth(), mediaPlayer.getVideoHeight());
            return true;
        }
    }

    private final class VideoPreparedCallback implements MediaPlayer.OnPreparedListener {
        private final PinnedAnswerHolder viewHolder;

        VideoPreparedCallback(PinnedAnswerHolder viewHolder) {
            this.viewHolder = viewHolder;
        }

        @Override
        public void onPrepared(MediaPlayer mediaPlayer) {
            // Playback starts only if a surface is still attached.
            if (viewHolder.surfaceTexture != null) {
                // Starting and then pausing, rather than not starting, lets pauseVideo set
                // videoIsPaused, so a later report of 66 or more can resume playback through
                // playVideo.
                mediaPlayer.start();
                if (percentsShown < 66) {
                    viewHolder.pauseVideo();
                }
                viewHolder.startTimer();
                viewHolder.videoPlayingIndicator.setVisibility(View.VISIBLE);
            }
        }
    }

    private final class VideoErrorListener implements MediaPlayer.OnErrorListener {
        private final PinnedAnswerHolder viewHolder;

        VideoErrorListener(PinnedAnswerHolder viewHolder) {
            this.viewHolder = viewHolder;
        }

        @Override
        public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
            // Restores the thumbnail and releases the player; returning true marks the error as
            // handled, so MediaPlayer does not also call the completion listener.
            viewHolder.image.setVisibility(View.VISIBLE);
            viewHolder.destroyMediaPlayer();
            return true;
        }
    }

    private final class VideoCompletedListener implements MediaPlayer.OnCompletionListener {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            // Loop playback while the item is still mostly visible
            if (surfaceTexture != null && percentsShown >= 66) {
                mediaPlayer.seekTo(0);
                mediaPlayer.start();
            }
        }
    }
}
