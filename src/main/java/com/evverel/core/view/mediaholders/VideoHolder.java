/*
 * Plays a muted video preview over a thumbnail inside a media item view, and starts or pauses it
 * as the item scrolls in and out of view. displayMedia stores the video URL in the root view's tag
 * and calls startVideo. startVideo applies the auto-play preference, then prepareMediaPlayer
 * builds a player only once both a URL and a SurfaceTexture exist, so the texture listener
 * retrying on surface arrival makes either order work. Player callbacks start playback, swap the
 * thumbnail for the video on the first frame, loop while visible, and tick an elapsed-time label.
 * The mediaPlayer, surfaceTexture and videoIsPaused fields are shared across all these paths and
 * reset whenever the player is released.
 */
package com.evverel.core.view.mediaholders;

import android.content.Context;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;

import com.evverel.R;
import com.evverel.core.activity.VideoCapableActivity;
import com.evverel.core.view.ScalableTextureView;
import com.evverel.features.answer.data.AnswerMedia;
import com.evverel.features.answer.data.AnswerMediaConverters;
import com.evverel.model.domain.answer.Answer;
import com.evverel.network.utils.NetworkUtil;
import com.evverel.storage.prefs.AppPreferences;
import com.evverel.storage.prefs.LocalStorage;
import com.evverel.util.DimenUtils;
import com.evverel.util.VideoUtils;
import com.evverel.util.log.Logger;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class VideoHolder extends SingleMediaHolder {
    private LinearLayout videoPlayingIndicator;
    private ProgressBar videoBufferIndicator;
    private AppCompatTextView timeElapsed;
    private ImageView soundBar;
    private ImageView evveRelVideoIndicator;

    private Timer videoTimer;
    private ScalableTextureView videoTextureView;

    private MediaPlayer mediaPlayer;
    private SurfaceTexture surfaceTexture;

    private String videoUrl;
    /**
     * Read on every startVideo call, so a changed auto-play setting applies the next time a video
     * starts.
     */
    private Lazy<LocalStorage> localStorageLazy = KoinJavaComponent.inject(LocalStorage.class);
    private AnswerMedia answerMedia;
    /**
     * Set only when pauseVideo actually paused a playing player; resumeVideo restarts nothing
     * unless this is true, so a finished or never-started video is not restarted by scrolling.
     */
    private boolean videoIsPaused;
    /**
     * Last visibility percentage; the completion and prepared callbacks compare it against the
     * same 66 threshold as onItemPercentChanged.
     */
    private int percentsShown;

    public VideoHolder(final Context context) {
        super(context, R.layout.video_container);
    }

    @Override
    protected void setupViews(final View itemView) {
        super.setupViews(itemView);
        videoPlayingIndicator = (LinearLayout) itemView.findViewById(R.id.videoPlayingIndicator);
        videoPlayingIndicator.setVisibility(View.GONE);
        timeElapsed = (AppCompatTextView) itemView.findViewById(R.id.timeElapsed);

        soundBar = (ImageView) itemView.findViewById(R.id.soundbar);
        evveRelVideoIndicator = (ImageView) itemView.findViewById(R.id.imageViewEvveRelVideoIndicator);
        videoBufferIndicator = (ProgressBar) itemView.findViewById(R.id.videoBufferIndicator);

        videoTextureView = (ScalableTextureView) itemView.findViewById(R.id.videoSurface);
        videoTextureView.setScaleType(ScalableTextureView.ScaleType.CENTER_CROP);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        videoTextureView.setSurfaceTextureListener(new TextureSurfaceCallback(this));
    }

    @Override
    public void onItemPercentChanged(final int percent,
                                     final int deltaX,
                                     final int deltaY) {
        percentsShown = percent;

        // Visible means at least 66 percent shown and a vertical scroll step smaller than
        // DimenUtils.pixelToDp(3), so fast scrolling pauses even a fully shown item. For example,
        // percent 50 always pauses, and percent 80 plays only while the scroll step stays under
        // that bound.
        final boolean isVisible = percent >= 66 && Math.abs(deltaY) < DimenUtils.pixelToDp(3);

        if (isVisible) {
            // Runs on every percent change, so it must be cheap while already playing; resumeVideo
            // does nothing unless this holder paused the player.
            startOrResumeVideo();
        } else {
            pauseVideo();
        }
    }

    @Override
    protected void openMediaScreen() {
        if (answerMedia == null) {
            return;
        }
        // Position is read before branching and is -1 when the player has no video size yet; the
        // fullscreen fallback receives it as the start point.
        boolean mediaAvailable = isMediaAvailable();
        int currentPosition = getCurrentPosition();
        // When the player already knows its video size, the live player and texture are handed to
        // the activity instead of reopening the URL.
        if (mediaAvailable && root.getContext() instanceof VideoCapableActivity) {
            ((VideoCapableActivity) root.getContext()).getVideoHolder().show(mediaPlayer, surfaceTexture);
        } else {
            VideoUtils.openFullscreenOrFail(answerMedia.getBody(), root.getContext(), currentPosition);
        }
    }

    @Override
    protected void displayMedia(final AnswerMedia answerMedia) {

        // Rebinding the same media returns early so a running preview is not torn down and
        // restarted.
        if (this.answerMedia != null && this.answerMedia.equals(answerMedia)) {
            return;
        }

        this.answerMedia = answerMedia;

        // The thumbnail stays visible until VideoInfoCallback sees rendering start.
        imageView.setVisibility(View.VISIBLE);

        showEvverelVideoIndicator();

        final Point point = new Point(answerMedia.getWidth(), answerMedia.getHeight());
        loadImageInMediaContainer(answerMedia.getThumbnailUri(), point, false);

        // Kept in the root tag so startOrResumeVideo can restart after the player was released;
        // destroyVideo clears it to stop that.
        root.setTag(R.id.video, answerMedia.getBody());

        startVideo(answerMedia.getBody());

    }

    @Override
    protected AnswerMedia extractFromAnswer(Answer answer) {
        return AnswerMediaConverters.INSTANCE.convertVideoAnswer(answer);
    }

    private void startOrResumeVideo() {
        if (mediaPlayer != null && surfaceTexture != null) {
            resumeVideo();
        } else {
            // After destroyVideo this is null, which leaves videoUrl null and makes
            // prepareMediaPlayer skip.
            String videoToStart = (String) root.getTag(R.id.video);
            startVideo(videoToStart);
        }
    }

    private void startVideo(final String videoToStart) {

        final int videoAutoPlay = localStorageLazy.getValue().getVideoAutoPlay();
        // NEVER always tears the video down; WIFI_ONLY tears it down off Wi-Fi and otherwise falls
        // through; any other value plays.
        switch (videoAutoPlay) {
            case AppPreferences.VIDEO_AUTO_PLAY_NEVER:
                destroyVideo();
                break;
            case AppPreferences.VIDEO_AUTO_PLAY_WIFI_ONLY:
                if (!NetworkUtil.isWifiConnection(root.getContext())) {
                    destroyVideo();
                    break;
                }
                // on Wi-Fi, plays like any other setting
            default:
                videoTextureView.setVisibility(View.VISIBLE);
                this.videoUrl = videoToStart;

                destroyMediaPlayer();

                prepareMediaPlayer();
        }
    }

    private void prepareMediaPlayer() {
        // A no-op until both surface and URL exist; onSurfaceTextureAvailable calls this again
        // when the surface arrives.
        if (surfaceTexture != null && videoUrl != null) {
            videoIsPaused = false;

            destroyMediaPlayer();
            mediaPlayer = new MediaPlayer();
            // Zero volume on both channels keeps previews silent.
            mediaPlayer.setVolume(0, 0);

            final Surface surface = new Surface(surfaceTexture);
            mediaPlayer.setSurface(surface);
            surface.release();

            mediaPlayer.setOnErrorListener(new VideoErrorListener(this));
            mediaPlayer.setOnCompletionListener(new VideoCompletedListener(this));
            mediaPlayer.setOnPreparedListener(new VideoPreparedCallback(this));
            mediaPlayer.setOnInfoListener(new VideoInfoCallback(this));
            try {
                mediaPlayer.setDataSource(videoUrl);
                // Returns at once; playback begins later in VideoPreparedCallback.onPrepared.
                mediaPlayer.prepareAsync();
                showVideoLoadingIndicator();
                videoTextureView.setTag(this);
            } catch (final IOException e) {
                Logger.d("VideoAutoPlay", "MediaPlayer IOException " + videoUrl, e);
                destroyMediaPlayer();
            }
        }
    }

    private void destroyVideo() {
        // Clearing the tag stops a later startOrResumeVideo from bringing the video back.
        root.setTag(R.id.video, null);
        this.videoUrl = null;
        pauseVideo();
        destroyMediaPlayer();

    }

    private void destroyMediaPlayer() {
        // The timer is cancelled first so its task stops reading the player being released.
        cancelTimer();
        if (mediaPlayer != null) {
            // Listeners are detached before release so no callback reaches this holder for a
            // released player.
            mediaPlayer.setOnCompletionListener(null);
            mediaPlayer.setOnInfoListener(null);
            mediaPlayer.setOnErrorListener(null);
            mediaPlayer.setOnPreparedListener(null);
            mediaPlayer.release();
            // Null is the "no player" signal every other method checks.
            mediaPlayer = null;
        }
    }

    private void cancelTimer() {
        if (videoTimer != null) {
            videoTimer.cancel();
            videoTimer = null;
        }
    }

    private void updateTimeElapsed() {
        if (timeElapsed != null) {
            // The Timer runs off the UI thread, so the text update is posted; the runnable
            // rechecks mediaPlayer because it may be released before the post runs.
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
     * Example: 75500 ms gives 75 s, so 1 minute and 15 seconds, formatted as "01:15". Minutes are
     * not capped, so 6000000 ms gives "100:00".
     */
    private String humanTimeFromMillis(int millis) {
        int totalSeconds = millis / 1000;
        int minutes = totalSeconds / 60;
        int seconds = totalSeconds % 60;
        return new StringBuilder()
                .append(minutes < 10 ? "0" : "")
                .append(minutes)
                .append(":")
                .append(seconds < 10 ? "0" : "")
                .append(seconds).toString();
    }

    private void startTimer() {
        cancelTimer();
        videoTimer = new Timer();
        // First tick runs immediately, then every 500 ms, until cancelTimer.
        videoTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                updateTimeElapsed();
            }
        }, 0, 500);
    }

    private void pauseVideo() {
        // Pausing only a playing player keeps videoIsPaused true solely for pauses this holder
        // made.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            videoIsPaused = true;
            mediaPlayer.pause();
        }
    }

    private void resumeVideo() {
        if (mediaPlayer != null && videoIsPaused) {
            videoIsPaused = false;
            mediaPlayer.start();
        }
    }

    private void showEvverelVideoIndicator() {
        evveRelVideoIndicator.setVisibility(View.VISIBLE);
    }

    private void hideAllMediaIndicators() {
        evveRelVideoIndicator.setVisibility(View.GONE);
        videoBufferIndicator.setVisibility(View.GONE);
    }

    private void showVideoLoadingIndicator() {
        hideAllMediaIndicators();
        videoBufferIndicator.setVisibility(View.VISIBLE);
    }

    private boolean isMediaAvailable() {
        // A width above zero means the player has reported the video's size, used here as the sign
        // that media can be shown or handed over.
        return mediaPlayer != null && mediaPlayer.getVideoWidth() > 0;
    }

    private int getCurrentPosition() {
        return isMediaAvailable() ? mediaPlayer.getCurrentPosition() : -1;
    }

    private final class TextureSurfaceCallback implements TextureView.SurfaceTextureListener {
        private final VideoHolder viewHolder;

        TextureSurfaceCallback(final VideoHolder viewHolder) {
            this.viewHolder = viewHolder;
        }

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            // Stored before preparing so prepareMediaPlayer's surface check passes.
            viewHolder.surfaceTexture = surface;
            viewHolder.prepareMediaPlayer();
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            // Cleared first so later completion and prepared callbacks treat the surface as gone.
            viewHolder.surfaceTexture = null;

            if (viewHolder.mediaPlayer != null) {
                viewHolder.pauseVideo();
                viewHolder.destroyMediaPlayer();
                // With the player gone, the thumbnail and indicator replace the vanished video.
                viewHolder.imageView.setVisibility(View.VISIBLE);
                viewHolder.showEvverelVideoIndicator();
            }

            surface.release();
            // Returning false leaves the texture to this code, which released it just above.
            return false;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        }
    }

    private final class VideoErrorListener implements MediaPlayer.OnErrorListener {
        private final VideoHolder viewHolder;

        VideoErrorListener(final VideoHolder viewHolder) {
            this.viewHolder = viewHolder;
        }

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            viewHolder.showEvverelVideoIndicator();
            viewHolder.imageView.setVisibility(View.VISIBLE);
            viewHolder.destroyMediaPlayer();
            // Returning true marks the error handled, so the completion listener is not invoked
            // for it.
            return true;
        }
    }

    private final class VideoCompletedListener implements MediaPlayer.OnCompletionListener {
        private final VideoHolder viewHolder;

        VideoCompletedListener(final VideoHolder viewHolder) {
            this.viewHolder = viewHolder;
        }

        @Override
        public void onCompletion(final MediaPlayer mediaPlayer) {
            // Loops only while the surface exists and at least 66 percent is shown; otherwise the
            // player stays at its end, and since videoIsPaused is false, scrolling back does not
            // resume it.
            if (viewHolder.surfaceTexture != null && percentsShown >= 66) {
                mediaPlayer.seekTo(0);
                mediaPlayer.start();
            }
        }
    }

    private final class VideoPreparedCallback implements MediaPlayer.OnPreparedListener {
        private final VideoHolder viewHolder;

        VideoPreparedCallback(final VideoHolder viewHolder) {
            this.viewHolder = viewHolder;
        }

        @Override
        public void onPrepared(MediaPlayer mp) {
            ((AnimationDrawable) viewHolder.soundBar.getDrawable()).start();
            // The sound bar animation starts even when the surface is gone; playback starts only
            // with a surface.
            if (viewHolder.surfaceTexture != null) {
                // Playback starts before the visibility check because pauseVideo only acts on a
                // playing player; pausing it sets videoIsPaused so a later scroll into view
                // resumes it.
                mp.start();

                if (percentsShown < 66) {
                    viewHolder.pauseVideo();
                }

                // The timer and playing indicator appear only once playback actually started.
                viewHolder.startTimer();
                viewHolder.videoPlayingIndicator.setVisibility(View.VISIBLE);
            }
        }
    }

    private final class VideoInfoCallback implements MediaPlayer.OnInfoListener {

        private final VideoHolder viewHolder;

        VideoInfoCallback(final VideoHolder viewHolder) {
            this.viewHolder = viewHolder;
        }

        @Override
        public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
            // On the first rendered frame the thumbnail becomes invisible and the loading and
            // video indicators are hidden.
            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                viewHolder.imageView.setVisibility(View.INVISIBLE);
                viewHolder.hideAllMediaIndicators();
            }

            // Runs on every info event, so the texture view scales to the video's reported size as
            // soon as it is known.
            viewHolder.videoTextureView.setContentSize(mediaPlayer.getVideoWidth(), mediaPlayer.getVideoHeight());

            return true;
        }
    }
}
