/*
 * Overlays a full-screen video player on top of whatever layout a subclass sets through
 * setContentView, and lets callers hand it a MediaPlayer together with the SurfaceTexture the
 * player was drawing to before. The overlay's TextureView supplies its own texture through
 * VideoSurfaceListener; once both the texture and a player are present, changeSurface redirects
 * the player's output, sizes the view and starts a half-second loop that refreshes the seek bar
 * and time labels. hide points the player back at the previous texture, drops every reference and
 * slides the overlay down. While the overlay shows, stopping pauses playback, volume keys request
 * audio, and back closes the overlay before normal back handling.
 */
package com.evverel.core.activity;

import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatTextView;

import com.evverel.R;
import com.evverel.core.view.ScalableTextureView;
import com.evverel.features.social.OnResultSubscriptionActivity;
import com.evverel.util.AskAudioManager;
import com.evverel.util.log.Logger;

public class VideoCapableActivity extends OnResultSubscriptionActivity {

    /**
     * Set only in setContentView, so that call must come before onStop, onKeyDown and
     * onBackPressed, which use this field without a null check.
     */
    private VideoHolder videoHolder;

    @Override
    public void setContentView(final int layoutResID) {
        super.setContentView(layoutResID);

        // Inflated with no parent and added through addContentView at MATCH_PARENT, so the overlay
        // sits above the whole subclass layout instead of inside it.
        final View overlay = getLayoutInflater().inflate(R.layout.video_overlay, null);
        addContentView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        videoHolder = new VideoHolder(overlay);
    }

    @Override
    protected void onStop() {
        // The player is only paused, not released, so a tap on the video can resume it after the
        // activity returns.
        if (videoHolder.isVisible()) {
            videoHolder.pauseVideo();
        }
        super.onStop();
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // The key still goes to super, so the volume changes as usual; audio is requested as well
        // only while the overlay is showing.
        if ((keyCode == KeyEvent.KEYCODE_VOLUME_UP
            || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
            && videoHolder.isVisible()) {
            videoHolder.enableAudio();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // A back press first closes the overlay; only a press with the overlay gone or hiding
        // reaches the default handling.
        if (videoHolder.isVisible()) {
            videoHolder.hide();
        } else {
            super.onBackPressed();
        }
    }

    public VideoHolder getVideoHolder() {
        return videoHolder;
    }

    public final class VideoHolder implements View.OnClickListener {

        private final View root;
        private final ImageView dismiss;
        private final ScalableTextureView videoTextureView;
        private final ImageView playToggle;
        private final SeekBar seeker;
        private final AppCompatTextView length;
        private final AppCompatTextView elapsed;

        /**
         * Set by show and cleared by hide; every player call checks it for null and catches
         * IllegalStateException.
         */
        private MediaPlayer mediaPlayer;
        /**
         * Texture of the overlay's own TextureView, supplied by VideoSurfaceListener and cleared
         * when that texture is destroyed.
         */
        private SurfaceTexture surfaceTexture;
        /**
         * Texture the player drew to before show; hide gives the player back to it.
         */
        private SurfaceTexture previousTexture;
        /**
         * True while the exit animation runs, so isVisible reports false and a second hide call
         * does nothing.
         */
        private boolean isHiding;
        private AskAudioManager askAudioManager;

        public VideoHolder(View overlay) {
            root = overlay;

            dismiss = overlay.findViewById(R.id.dismiss);
            dismiss.setImageResource(R.drawable.md_nav_back);
            dismiss.setColorFilter(Color.argb(0xFF, 0xFF, 0xFF, 0xFF));
            dismiss.setOnClickListener(this);
            videoTextureView = overlay.findViewById(R.id.videoTextureView);
            // The texture can arrive before or after show, so both setSurfaceTexture and show call
            // changeSurface.
            videoTextureView.setSurfaceTextureListener(new VideoSurfaceListener(this));
            videoTextureView.setOnClickListener(this);
            playToggle = overlay.findViewById(R.id.playToggle);
            playToggle.setImageResource(R.drawable.mcam_action_pause);
            seeker = overlay.findViewById(R.id.seeker);
            seeker.setOnSeekBarChangeListener(new SeekbarChangedCallback(this));
            length = overlay.findViewById(R.id.length);
            elapsed = overlay.findViewById(R.id.elapsed);
        }

        private void setSurfaceTexture(final SurfaceTexture surface) {
            this.surfaceTexture = surface;
            changeSurface();
        }

        public boolean isVisible() {
            return !isHiding && root.getVisibility() == View.VISIBLE;
        }

        public void show(MediaPlayer mediaPlayer, SurfaceTexture previousTexture) {
            // A new AskAudioManager is created for each player passed in.
            askAudioManager = AskAudioManager.Companion.create(root.getContext(), mediaPlayer);

            // Cancelling stops a running hide animation before its end action can set GONE, so
            // isHiding is reset here by hand.
            root.animate().cancel();
            isHiding = false;
            root.setVisibility(View.VISIBLE);
            // Starts one screen height down and transparent, then slides up and fades in; the null
            // end action keeps hide's runnable off this animation.
            root.setTranslationY(getResources().getDisplayMetrics().heightPixels);
            root.setAlpha(0f);
            root.animate()
                    .alpha(1f)
                    .translationY(0f)
                    .withEndAction(null);

            this.mediaPlayer = mediaPlayer;
            askAudioManager.requestAudio();
            if (!mediaPlayer.isPlaying()) {
                mediaPlayer.start();
            }

            this.previousTexture = previousTexture;
            // If the overlay's texture does not exist yet this does nothing, and
            // onSurfaceTextureAvailable repeats the call later.
            changeSurface();

        }

        private void changeSurface() {
            if (surfaceTexture != null && mediaPlayer != null) {
                final Surface surface = new Surface(surfaceTexture);
                mediaPlayer.setSurface(surface);
                surface.release();

                // Passes the video's pixel size to the view so it can fit the frame.
                videoTextureView.setContentSize(mediaPlayer.getVideoWidth(), mediaPlayer
                        .getVideoHeight());
                showPause();

                startUiUpdates();
            }
        }

        private void jumpTo(final int progress) {
            if (mediaPlayer != null) {
                try {
                    // Progress is in milliseconds, because startUiUpdates sets the seek bar's max
                    // to the duration.
                    mediaPlayer.seekTo(progress);
                } catch (IllegalStateException e) {
                    processIllegalStateException(e);
                }

            }
        }

        /**
         * Reschedules itself every 500 ms while the player is playing; the loop ends once playback
         * pauses or hide clears the player, and togglePlay starts it again.
         */
        private void startUiUpdates() {
            try {
                // For example, at 75000 ms of a 180000 ms video, elapsed reads "01:15", length
                // "03:00", and the seek bar gets max 180000 and progress 75000.
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    elapsed.setText(humanTimeFromMillis(mediaPlayer.getCurrentPosition()));
                    length.setText(humanTimeFromMillis(mediaPlayer.getDuration()));
                    seeker.setMax(mediaPlayer.getDuration());
                    seeker.setProgress(mediaPlayer.getCurrentPosition());

                    videoTextureView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startUiUpdates();
                        }
                    }, 500);
                }
            } catch (IllegalStateException e) {
                processIllegalStateException(e);
            }
        }

        private String humanTimeFromMillis(final int millis) {
            final int seconds = millis / 1000;
            final int minutes = seconds / 60;
            // Minutes are not capped at 59, so 3725000 ms gives "62:05".
            final int secs = seconds % 60;
            // Shows minutes and seconds as "mm:ss"; 7500 ms gives "00:07" and 75000 ms gives
            // "01:15".
            return (minutes < 10 ? "0" : "") + minutes + ":" + (secs < 10 ? "0" : "") + secs;
        }

        public void hide() {
            if (!isHiding) {
                try {
                    // Output returns to the old texture only when one was given; audio is
                    // abandoned only on that path.
                    if (mediaPlayer != null && previousTexture != null) {
                        askAudioManager.abandonAudio();
                        final Surface surface = new Surface(previousTexture);
                        mediaPlayer.setSurface(surface);
                        surface.release();
                    }
                } catch (IllegalStateException e) {
                    Logger.d("Media Player", "Probably the player was already released", e);
                }
                // References are dropped even if handing the player back failed; the player itself
                // is neither paused nor released here.
                mediaPlayer = null;
                previousTexture = null;
                askAudioManager = null;

                isHiding = true;
                // After the end action sets GONE, isVisible stays false even though isHiding
                // returns to false.
                root.animate()
                        .alpha(0f)
                        .translationY(getResources().getDisplayMetrics().heightPixels)
                        .withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                isHiding = false;
                                root.setVisibility(View.GONE);
                            }
                        });
            }
        }

        @Override
        public void onClick(final View v) {
            if (v.getId() == R.id.videoTextureView) {
                togglePlay();
            } else if (v.getId() == R.id.dismiss) {
                // Goes through the activity's onBackPressed, which calls hide while the overlay is
                // visible.
                onBackPressed();
            }
        }

        private void togglePlay() {
            try {
                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying()) {
                        pauseVideo();
                    } else {
                        // Audio is requested before playback resumes, and the refresh loop
                        // restarts because it stopped on pause.
                        askAudioManager.requestAudio();
                        mediaPlayer.start();
                        startUiUpdates();
                        showPause();
                    }
                }
            } catch (IllegalStateException e) {
                processIllegalStateException(e);
            }
        }

        private void showPause() {
            playToggle.setAlpha(1f);
            playToggle.setImageResource(R.drawable.mcam_action_pause);
            // The pause icon shows fully, then fades out after a one-second delay.
            playToggle.animate().alpha(0f).setStartDelay(1000);
        }

        /**
         * onKeyDown calls this only while isVisible is true.
         */
        void enableAudio() {
            try {
                askAudioManager.requestAudio();
            } catch (IllegalStateException e) {
                processIllegalStateException(e);
            }
        }

        void pauseVideo() {
            // The play icon appears at once, with the start delay left by showPause reset to zero,
            // even when no player is set.
            playToggle.setImageResource(R.drawable.mcam_action_play);
            playToggle.animate().setStartDelay(0).alpha(1f);
            try {
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    askAudioManager.abandonAudio();
                    mediaPlayer.pause();
                }
            } catch (IllegalStateException e) {
                processIllegalStateException(e);
            }
        }

        /**
         * Treats any IllegalStateException from the player as a released player and closes the
         * overlay.
         */
        private void processIllegalStateException(final IllegalStateException e) {
            Logger.d("Media Player", "Probably the player was already released", e);
            hide();
        }

    }

    private final class VideoSurfaceListener implements TextureView.SurfaceTextureListener {

        private final VideoHolder videoHolder;

        public VideoSurfaceListener(final VideoHolder holder) {
            this.videoHolder = holder;
        }

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            videoHolder.setSurfaceTexture(surface);
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            // Returning false means the TextureView does not release the texture itself, so it is
            // released here after the overlay lets go of the player.
            videoHolder.setSurfaceTexture(null);
            videoHolder.hide();
            surface.release();
            return false;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        }

    }

    private final class SeekbarChangedCallback implements SeekBar.OnSeekBarChangeListener {

        private final VideoHolder videoHolder;

        public SeekbarChangedCallback(final VideoHolder holder) {
            this.videoHolder = holder;
        }

        @Override
        public void onProgressChanged(final SeekBar seekBar, final int progress,
            final boolean fromUser) {
            // Only user drags seek; the setProgress calls in startUiUpdates report fromUser as
            // false and do not loop back into seekTo.
            if (fromUser) { videoHolder.jumpTo(progress); }
        }

        @Override
        public void onStartTrackingTouch(final SeekBar seekBar) {
            // Ignored, we only care about the changed callback
        }

        @Override
        public void onStopTrackingTouch(final SeekBar seekBar) {
            // Ignored, we only care about the changed callback
        }
    }
}
