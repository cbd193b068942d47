/*
 * Plays a media URL through MediaPlayer onto a TextureView, scales the video to fit the view while
 * keeping its aspect ratio, and can show a blurred copy of each frame behind it. setMediaData
 * builds the player, wires its callbacks and prepares it asynchronously; when the texture's
 * surface arrives it is attached, and playback starts if play was already called. Each new frame
 * triggers updateBlur, which fills the backdrop image through RenderScript. play, pause and stop
 * drive the player, audio focus and a 50 ms progress poll, sharing the volume, started, paused,
 * played and buffer flags; release tears everything down last.
 */
package com.soltebex.sdk.video;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.soltebex.R;
import com.soltebex.sdk.util.Logger2;
import com.soltebex.sdk.vast.MNGVastView;
import com.soltebex.sdk.vast.util.MNGCompanionAdConfiguration;
import com.soltebex.sdk.vast.util.MNGVastConfiguration;

import java.io.IOException;

public class MNGBlurVideoView extends RelativeLayout {

    private static final String LOG_TAG = "MNGBlurVideoViewTAG";

    private MediaPlayer mediaPlayer;
    private TextureView textureView;
    private ProgressBar progressBar;
    private ImageView blurImageView;
    /**
     * frameBitmap receives the copied frame and then the blurred result copied back from
     * outputAllocation, and it is the bitmap blurImageView displays; blurredBitmap only backs
     * outputAllocation.
     */
    private Bitmap frameBitmap, blurredBitmap;
    private RenderScript renderScript;
    /**
     * Both allocations are created once, on the first blurred frame, and stay bound to the two
     * bitmaps made then.
     */
    private Allocation inputAllocation, outputAllocation;
    private ScriptIntrinsicBlur blurScript;
    private MNGVideoControlLayer controlLayer;
    private MNGVideoSettings settings;
    private VideoViewListener videoViewListener;
    private VideoInfoListener videoInfoListener;
    private int backgroundColor = Color.BLACK;
    private View backgroundView;
    private FrameLayout clickMaskLayout;
    /**
     * paused is set by pause and cleared by play so the next play reports a resume; played becomes
     * true after the first play and is passed to videoPlay.
     */
    private boolean paused, played;
    /**
     * Keeps scheduleResize from registering a second global layout listener while one is still
     * waiting.
     */
    boolean layoutPending = false;
    private Bitmap coverPlaceholder;
    private AudioManager audioManager;
    private AudioManager.OnAudioFocusChangeListener audioFocusListener;
    /**
     * volume is the level the player is set to here (0 or 1); savedVolume holds the level from the
     * last audio focus loss, and AUDIOFOCUS_GAIN restores it.
     */
    private float volume, savedVolume;
    /**
     * Set by play; once true, a newly available or resized surface reattaches the player, and an
     * available surface restarts playback.
     */
    private boolean started;
    /**
     * Wrapper around the current SurfaceTexture; it is released before each replacement so only
     * one is held.
     */
    private Surface videoSurface;

    /**
     * settings is read during setup and playback, and backgroundColor fills the backdrop when blur
     * is off and is passed to the completion layer.
     */
    public MNGBlurVideoView(Context context, MNGVideoSettings settings, int backgroundColor) {
        super(context);
        // Prevent screen from sleeping during video playback
        this.setKeepScreenOn(true);
        this.settings = settings;
        this.backgroundColor = backgroundColor;
        initViews(context);
    }

    /**
     * The order of addView sets the drawing order: blur image at the bottom, the background view
     * over it, then the video, the click mask, the spinner, and the control layer on top.
     */
    private void initViews(Context context) {
        // setupTextureView also creates clickMaskLayout, so it must run before the addView calls
        // below.
        setupAudioManager(context);
        setupTextureView(context);
        setupControlLayer(context);

        backgroundView = new View(context);
        backgroundView.setLayoutParams(
                new RelativeLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT));
        // Starts black; onSurfaceTextureAvailable later sets either a partial alpha over the blur
        // or the configured color.
        backgroundView.setBackgroundColor(Color.BLACK);

        blurImageView = new ImageView(context);
        blurImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        blurImageView.setLayoutParams(
                new RelativeLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT)
        );

        progressBar = new ProgressBar(context);
        RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        progressParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        progressBar.setLayoutParams(progressParams);
        // Hidden until setMediaData shows it, then hidden again once the player is prepared.
        progressBar.setVisibility(GONE);

        addView(blurImageView);
        addView(backgroundView);
        addView(textureView);
        addView(clickMaskLayout);
        addView(progressBar);
        addView(controlLayer);
    }

    /**
     * On any loss the player is muted and the level is stored; on gain it is put back. Example:
     * volume 1, transient loss sets savedVolume 1 and volume 0; a later gain sets the player back
     * to 1 and reports 1.
     */
    private void setupAudioManager(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {

                if (mediaPlayer != null) {
                    switch (focusChange) {
                        case AudioManager.AUDIOFOCUS_GAIN:
                            Logger2.debug(LOG_TAG, "AUDIOFOCUS_GAIN");
                            mediaPlayer.setVolume(savedVolume, savedVolume);
                            // A restored level of 0 is not reported, and neither is a loss while
                            // already silent, so listeners only see real changes.
                            if (videoInfoListener != null && savedVolume != 0f) {
                                videoInfoListener.volumeChange(savedVolume);
                            }
                            if (controlLayer != null) {
                                if (savedVolume == 0f) {
                                    controlLayer.showMuted();
                                } else {
                                    controlLayer.showUnmuted();
                                }
                            }
                            volume = savedVolume;
                            break;
                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                            Logger2.debug(LOG_TAG, "AUDIOFOCUS_LOSS_TRANSIENT");
                            mediaPlayer.setVolume(0f, 0f);
                            if (videoInfoListener != null && volume != 0f) {
                                videoInfoListener.volumeChange(0f);
                            }
                            if (controlLayer != null) {
                                controlLayer.showMuted();
                            }
                            // The level is saved before being zeroed so the gain branch can
                            // restore it.
                            savedVolume = volume;
                            volume = 0f;
                            break;
                        case AudioManager.AUDIOFOCUS_LOSS:
                            Logger2.debug(LOG_TAG, "AUDIOFOCUS_LOSS");
                            mediaPlayer.setVolume(0f, 0f);
                            if (videoInfoListener != null && volume != 0f) {
                                videoInfoListener.volumeChange(0f);
                            }
                            if (controlLayer != null) {
                                controlLayer.showMuted();
                            }
                            savedVolume = volume;
                            volume = 0f;
                            break;
                    }
                }
            }
        };
    }

    private void setupControlLayer(Context context) {
        controlLayer = new MNGVideoControlLayer(context);
        controlLayer.setLayoutParams(
                new RelativeLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT));
        // Add control layer listener
        controlLayer.setVideoControlEventListener(new MNGVideoControlLayer.VideoControlEventListener() {
            @Override
            public void onVideoControlEvent(String eventName) {
                if (mediaPlayer != null) {
                    switch (eventName) {
                        case "video_audio_event_mute":
                            volume = 0f;
                            mediaPlayer.setVolume(0f, 0f);
                            abandonAudioFocus();
                            if (videoInfoListener != null) {
                                videoInfoListener.volumeChange(0f);
                            }
                            break;
                        case "video_audio_event_unmute":

                            volume = 1f;
                            mediaPlayer.setVolume(volume, volume);
                            requestAudioFocus();
                            if (videoInfoListener != null) {
                                videoInfoListener.volumeChange(1f);
                            }
                            break;
                        case "video_audio_event_replay":
                            play();
                            break;
                        default:
                            break;
                    }
                }
            }
        });
        // Fallback click handler on the control layer
        controlLayer.setFallbackClick(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoViewListener != null) {
                    videoViewListener.videoClicked();
                }
            }
        });
    }

    /**
     * The texture view starts centered at full height; resizeVideo later writes its exact size
     * once the video dimensions are known.
     */
    private void setupTextureView(Context context) {
        textureView = new TextureView(context);
        RelativeLayout.LayoutParams textureViewParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        textureViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        textureView.setLayoutParams(textureViewParams);
        textureView.setId(R.id.blurClickMaskId);
        // Click mask covering the video view
        clickMaskLayout = new FrameLayout(context);
        // The mask shares the texture view's LayoutParams instance, so the sizes resizeVideo
        // writes into that instance apply to the mask as well and it keeps covering the video.
        clickMaskLayout.setLayoutParams(textureViewParams);
        clickMaskLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger2.debug(LOG_TAG, "Video clicked.");
                if (videoViewListener != null) {
                    videoViewListener.videoClicked();
                }
            }
        });
    }

    /**
     * Each call creates a new player, shows the spinner, applies the audio mode, wires the
     * callbacks and starts asynchronous preparation. setDataSource may throw IOException, which
     * propagates to the caller.
     */
    public void setMediaData(String mediaPath) throws IOException {

        Logger2.debug(LOG_TAG, "setting media url: " + mediaPath);
        progressBar.setVisibility(VISIBLE);

        mediaPlayer = new MediaPlayer();
        // An audio mode string that matches no case leaves both volume and the control layer's
        // mute display untouched here.
        switch (settings.getAudioMode()) {
            case "auto":
                // In auto mode a ring volume of 0 is taken as a reason to start muted; any other
                // ring level starts at full volume 1.
                if (audioManager.getStreamVolume(AudioManager.STREAM_RING) == 0) {
                    controlLayer.showMuted();
                    volume = 0f;
                    mediaPlayer.setVolume(volume, volume);
                } else {
                    controlLayer.showUnmuted();
                    volume = 1f;
                    mediaPlayer.setVolume(1f, 1f);
                }
                break;
            case "on":
                controlLayer.showUnmuted();
                volume = 1f;
                mediaPlayer.setVolume(volume, volume);
                break;
            case "muted":
                controlLayer.showMuted();
                volume = 0f;
                mediaPlayer.setVolume(volume, volume);
                break;
        }
        mediaPlayer.setDataSource(mediaPath);
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            // Preparation only sizes the video and sets the control layer's look according to
            // autoplay; playback itself starts only when play is called.
            public void onPrepared(MediaPlayer arg0) {
                resizeVideo();
                progressBar.setVisibility(View.GONE);

                if (settings.isAutoPlay()) {
                    controlLayer.showPlayingState();
                } else {
                    controlLayer.showIdleState();
                }
                if (videoViewListener != null) {
                    videoViewListener.videoPrepared();
                }
            }
        });

        // Add error listener
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // The extra code only picks a log message. Returning true marks the error as
                // handled, so MediaPlayer does not go on to call the completion listener.
                switch (extra) {
                    case MediaPlayer.MEDIA_ERROR_MALFORMED:
                        Logger2.error(LOG_TAG, "MEDIA_ERROR_MALFORMED");
                        break;
                    case MediaPlayer.MEDIA_ERROR_IO:
                        Logger2.error(LOG_TAG, "MEDIA_ERROR_IO");
                        break;
                    case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                        Logger2.error(LOG_TAG, "MEDIA_ERROR_TIMED_OUT");
                        break;
                    case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                        Logger2.error(LOG_TAG, "MEDIA_ERROR_UNSUPPORTED");
                        break;
                }
                Logger2.error(LOG_TAG, "Error code: " + what + ", code extra: " + extra);
                if (videoViewListener != null) videoViewListener.videoError();
                return true;
            }
        });

        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Show the completion state on the control layer
                if (controlLayer != null) {
                    // The last rendered frame from the texture is passed to the completion layer,
                    // with the cover placeholder only if it is still usable.
                    Bitmap frame = null;
                    if (textureView != null) {
                        frame = textureView.getBitmap();
                    }
                    controlLayer.showCompletionLayer(frame, (coverPlaceholder != null && !coverPlaceholder.isRecycled()) ? coverPlaceholder : null,
                            backgroundColor
                    );
                }
                if (videoViewListener != null) {
                    videoViewListener.videoCompleted();
                }
                // Release audio focus
                abandonAudioFocus();
            }
        });

        mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                // Reports the end of buffering once, when progress first reaches 100 after play
                // reported a start. The flags only flip when a listener is set.
                if (!bufferEnded && percent == 100) {
                    if (videoInfoListener != null) {
                        videoInfoListener.videoBufferEnd();
                        bufferEnded = true;
                        bufferStarted = false;
                    }
                }
            }
        });

        // Add surface texture listener to texture view
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                Logger2.debug(LOG_TAG, "providing surface when available");
                // Detaches the player and releases the previous wrapper before wrapping the new
                // texture, so no stale surface stays attached.
                mediaPlayer.setSurface(null);
                if (videoSurface != null) videoSurface.release();
                videoSurface = new Surface(surface);
                mediaPlayer.setSurface(videoSurface);
                
                // Covers play being called before the surface existed; the player starts now that
                // it has somewhere to draw.
                if (started) {
                    play();
                }
                // Set the background view opacity when blur is enabled, otherwise its color
                if (Build.VERSION.SDK_INT >= 17 && settings.isBlurEnabled()) {
                    backgroundView.setAlpha(settings.getBackgroundAlpha());
                } else {
                    backgroundView.setBackgroundColor(backgroundColor);
                    backgroundView.setAlpha(1f);
                }

            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                // Before play has been called, a size change does not rebind the surface.
                if (mediaPlayer != null) {
                 if(started) {
                 Logger2.debug(LOG_TAG, "providing surface when changed");
                  mediaPlayer.setSurface(null);
                  if (videoSurface != null) videoSurface.release();
                  videoSurface = new Surface(surface);
                  mediaPlayer.setSurface(videoSurface);
                 }
                }
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            	// Returning true lets the view release the SurfaceTexture once it lets go of it.
            	if(started) 
                pause();
                // The wrapper is released and set to null so the next available callback does not
                // release it a second time.
                if (mediaPlayer != null) mediaPlayer.setSurface(null);
                if (videoSurface != null) videoSurface.release();
                videoSurface = null;
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
                // Frame update, apply blur
                updateBlur();
            }
        });
        // Preparation runs in the background; onPrepared or onError fires later.
        mediaPlayer.prepareAsync();
    }

    /**
     * A single post is enough because the runnable reposts itself every 50 ms. Once release has
     * cleared the handler, this does nothing.
     */
    public void startProgressUpdates() {
        if (progressHandler != null && progressRunnable != null) {
            progressHandler.post(progressRunnable);
        }
    }

    /**
     * Removes the pending repost, which ends the polling loop.
     */
    public void stopProgressUpdates() {
        if (progressHandler != null && progressRunnable != null) {
            progressHandler.removeCallbacks(progressRunnable);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        scheduleResize();
    }

    /**
     * Registers a one-shot global layout listener that resizes the video and then removes itself.
     */
    private void scheduleResize() {
        if (layoutPending) return;

        layoutPending = true;
        getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        resizeVideo(); // Call resize logic
                        MNGBlurVideoView.this.getViewTreeObserver()
                                .removeOnGlobalLayoutListener(this);
                        layoutPending = false;
                    }
                }
        );
    }

    /**
     * Fits the video inside the view while keeping its aspect ratio. Example: a 1080x1920 view and
     * 1280x720 video give widthScale 0.84375 and heightScale about 2.67; the smaller scale wins,
     * so the texture becomes 1080x607.
     */
    private void resizeVideo() {
        float videoWidth = 0, videoHeight = 0;
        if (mediaPlayer != null) {
            videoWidth = mediaPlayer.getVideoWidth();
            videoHeight = mediaPlayer.getVideoHeight();
        }
        int containerWidth = getWidth();
        int containerHeight = getHeight();
        // A zero size means the view is not laid out yet or the video size is unknown, so the
        // resize waits for the next layout.
        if (containerHeight == 0 || containerWidth == 0 || videoHeight == 0 || videoWidth == 0) {
            scheduleResize();
            return;
        }

        float widthScale = containerWidth / videoWidth;
        float heightScale = containerHeight / videoHeight;
        float scale = Math.min(widthScale, heightScale);

        if (scale == 0) return;

        // The params object is changed in place and set again, which requests a new layout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) textureView.getLayoutParams();
        layoutParams.width = (int) (scale * videoWidth);
        layoutParams.height = (int) (scale * videoHeight);
        
        Logger2.debug(LOG_TAG, "Changing video width: " + layoutParams.width + " , height: " + layoutParams.height);
        textureView.setLayoutParams(layoutParams);
        // Update the layout of the control layer
        controlLayer.updateLayout(layoutParams, settings.getBackgroundAlpha());
        
    }

    /**
     * Reports the position in milliseconds only while the player is playing, but it reposts itself
     * every 50 ms regardless until stopProgressUpdates removes it.
     */
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (videoViewListener != null && mediaPlayer != null && mediaPlayer.isPlaying()) {
                videoViewListener.videoProgress(mediaPlayer.getCurrentPosition());
            }
            progressHandler.postDelayed(this, 50);
        }
    };
    /**
     * Uses the main looper, so progress callbacks run on the UI thread.
     */
    private Handler progressHandler = new Handler(Looper.getMainLooper());

    /**
     * play sets bufferStarted once per cycle, and reaching 100 percent sets bufferEnded and clears
     * bufferStarted, so the next play reports a fresh buffer start.
     */
    private boolean bufferStarted = false;
    private boolean bufferEnded = false;

    /**
     * Runs on every frame update. It copies the texture frame into frameBitmap, blurs it through
     * RenderScript, writes the result back into the same bitmap and invalidates the image view.
     * The bitmaps and RenderScript objects are created lazily at the video's size.
     */
    private void updateBlur() {
        synchronized (this) {
            if (Build.VERSION.SDK_INT >= 17 && settings.isBlurEnabled()) {
                synchronized (this) {
                    // If the video size is still 0, createBitmap throws IllegalArgumentException
                    // and this frame is skipped; allocation is tried again on the next frame.
                    if (frameBitmap == null) {
                        int width = mediaPlayer.getVideoWidth();
                        int height = mediaPlayer.getVideoHeight();
                        try {
                        frameBitmap = Bitmap.createBitmap(width, height,
                                Bitmap.Config.ARGB_8888);
                        }catch (IllegalArgumentException e) {
                            return;
                        }

                        blurredBitmap = Bitmap.createBitmap(width, height,
                                Bitmap.Config.ARGB_8888);
                        // The image view shows frameBitmap, which receives the blurred pixels
                        // below, so it displays the blurred frame.
                        blurImageView.setImageBitmap(frameBitmap);
                    }
                    if (frameBitmap != null && !frameBitmap.isRecycled()) {
                        // getBitmap(Bitmap) scales the current texture content into the bitmap's
                        // own size.
                        textureView.getBitmap(frameBitmap);
                    }
                    try {
                        // The RenderScript context, allocations and script are built once.
                        // ScriptIntrinsicBlur accepts radii above 0 up to 25; a value outside that
                        // range throws and lands in the catch below.
                        if (renderScript == null) {
                            renderScript = RenderScript.create(getContext());
                            inputAllocation = Allocation.createFromBitmap(renderScript, frameBitmap);
                            outputAllocation = Allocation.createFromBitmap(renderScript, blurredBitmap);
                            blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
                            blurScript.setRadius(settings.getBlurRadius());
                            blurScript.setInput(inputAllocation);
                        }

                        // The frame is copied in, blurred into the output, and copied back over
                        // frameBitmap in that order.
                        inputAllocation.copyFrom(frameBitmap);
                        blurScript.forEach(outputAllocation);
                        outputAllocation.copyTo(frameBitmap);
                    } catch (Exception e) {
                    return;
                    }
                }
                blurImageView.invalidate();
            }
        }
    }

    /**
     * Tears down in order: the control layer, playback and progress polling, the player, the child
     * views, the bitmaps and the RenderScript objects. The view is meant to be discarded
     * afterwards.
     */
    public void release() {

        controlLayer.destroy();
        // stop runs while progressHandler is still set, so stopProgressUpdates can remove the
        // pending callback before the handler is cleared.
        stop();

        progressRunnable = null;
        progressHandler = null;

        if (mediaPlayer != null)
            mediaPlayer.release();
        mediaPlayer = null;
        videoViewListener = null;

        this.removeAllViews();

        textureView = null;
        progressBar = null;
        blurImageView = null;

        // The isRecycled check keeps a bitmap that was already recycled from being recycled again.
        if (frameBitmap != null && !frameBitmap.isRecycled())
            frameBitmap.recycle();
        frameBitmap = null;

        if (blurredBitmap != null && !blurredBitmap.isRecycled())
            blurredBitmap.recycle();
        blurredBitmap = null;

        if (renderScript != null)
            renderScript.destroy();
        renderScript = null;

        if (inputAllocation != null)
            inputAllocation.destroy();
        inputAllocation = null;

        if (outputAllocation != null)
            outputAllocation.destroy();
        outputAllocation = null;

        if (blurScript != null)
            blurScript.destroy();
        blurScript = null;

        progressBar = null;
        backgroundView = null;
        clickMaskLayout = null;
        audioManager = null;

        Logger2.debug(LOG_TAG, "destroyed blurred video view.");
    }

	/**
	 * Marks started so a later surface can resume playback, starts the player if one exists and
	 * begins progress polling. Listener example: first call gives videoPlay(false); pause then
	 * play gives videoResumed; a replay after completion gives videoPlay(true).
	 */
	public void play() {
		Logger2.debug(LOG_TAG, "Execute media start command");

		// Only request audio focus when not muted
		if (volume > 0f)
			requestAudioFocus();
		controlLayer.showPlayingState();
		resizeVideo();
		started = true;
		if (mediaPlayer != null) {
            mediaPlayer.start();
			startProgressUpdates();
			if (!bufferStarted) {
				if (videoInfoListener != null) {
					videoInfoListener.videoBufferStart();
					bufferStarted = true;
					bufferEnded = false;
				}
			}
		}
		if (paused) {
			if (videoViewListener != null) {
				videoViewListener.videoResumed();
			}
		} else {
			if (videoViewListener != null) {
				videoViewListener.videoPlay(played);
			}
		}
		paused = false;
		played = true;
	}

    /**
     * Asks for transient focus on the music stream, with audioFocusListener handling later focus
     * changes.
     */
    private void requestAudioFocus() {
        if (audioManager != null) {
            audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
    }

    private void abandonAudioFocus() {
        if (audioManager != null) {
            audioManager.abandonAudioFocus(audioFocusListener);
        }
    }

    /**
     * Stops the player, the progress polling and audio focus; the started, paused and played flags
     * stay as they are.
     */
    public void stop() {
        if (mediaPlayer != null) {
            Logger2.debug(LOG_TAG, "Execute media stop command");
            mediaPlayer.stop();
        }
        stopProgressUpdates();
        abandonAudioFocus();
    }

    /**
     * paused is set even when there is no player, so the next play reports videoResumed instead of
     * videoPlay.
     */
    public void pause() {
        paused = true;
        if (mediaPlayer != null) {
            Logger2.debug(LOG_TAG, "Execute media pause command");

            mediaPlayer.pause();
        }
        if (videoViewListener != null) {
            videoViewListener.videoPaused();
        }
        stopProgressUpdates();
    }

    /**
     * Position in milliseconds, or 0 when there is no player.
     */
    public int getMediaProgress() {
        int progress = 0;
        if (mediaPlayer != null) {
            progress = mediaPlayer.getCurrentPosition();
        }
        return progress;
    }

    /**
     * Returns -1 when there is no player, which tells "no media" apart from a real duration.
     */
    public int getMediaDuration() {
        int duration = -1;
        if (mediaPlayer != null) {
            duration = mediaPlayer.getDuration();
        }
        return duration;
    }

    /**
     * time is in milliseconds; the call does nothing when there is no player.
     */
    public void seekTo(int time) {
        if (mediaPlayer != null)
            mediaPlayer.seekTo(time);
    }

    /**
     * 0 or 1 as set by the audio mode, mute and unmute, or the level restored after a focus
     * change.
     */
    public float getMediaVolume() {
        return volume;
    }

    /**
     * Boxed so that missing settings can be returned as null.
     */
    public Boolean isAutoPlay() {
        if (settings != null)
            return settings.isAutoPlay();
        else
            return null;
    }

    public void setVideoListener(VideoViewListener videoViewListener) {
        this.videoViewListener = videoViewListener;
    }

    public void setVastConfiguration(MNGVastConfiguration vastConfiguration, MNGVastView parentView) {
        controlLayer.setVastConfiguration(vastConfiguration, parentView);
    }

    /**
     * Uses the same setter that setupControlLayer called with this view's own mute, unmute and
     * replay handling.
     */
    public void setControlEventListener(MNGVideoControlLayer.VideoControlEventListener listener) {
        controlLayer.setVideoControlEventListener(listener);
    }

    public MNGCompanionAdConfiguration getCompanionConfig() {
        return controlLayer.getCompanionConfig();
    }

    public void setCoverPlaceholder(Bitmap placeholder) {
        this.coverPlaceholder = placeholder;
    }

    public void setVideoInfoListener(VideoInfoListener videoInfoListener) {
        this.videoInfoListener = videoInfoListener;
    }

    /**
     * volumeChange receives 0 on mute or loss, 1 on unmute, or the restored level on focus gain.
     */
    public interface VideoInfoListener {
    	void volumeChange(float volume);
        void videoBufferStart();

        void videoBufferEnd();
    }

    public interface VideoViewListener {

        void videoProgress(int position);

        void videoClicked();

        /**
         * Receives the played flag: false on the first play, true on later ones.
         */
        void videoPlay(boolean fromStart);

        void videoResumed();

        void videoPrepared();

        void videoCompleted();

        void videoPaused();

        void videoError();
    }
}
