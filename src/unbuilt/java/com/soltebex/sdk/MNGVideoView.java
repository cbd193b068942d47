/*
 * Wraps VideoView to play one local file and pass playback and tap events to a single optional
 * listener; with a null listener every event is dropped. The constructor saves the listener, reads
 * the touch slop, installs the touch handler, sets the path, then hooks the completion, error and
 * prepared callbacks. The touch handler runs a small state machine so that a press and release
 * without much movement counts as a click, while a drag does not. Overriding start() adds a play
 * notification to every start call.
 */
package com.soltebex.sdk;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.VideoView;

public class MNGVideoView extends VideoView {

    /**
     * RELEASED before any press and after up or cancel, TOUCHED after a down, DRAGGING once
     * movement passes the slop; DRAGGING lasts until the finger lifts.
     */
    private enum TouchState {
        FINGER_RELEASED, FINGER_TOUCHED, FINGER_DRAGGING
    }

    public interface VideoViewListener {
        void videoPlay();

        void videoCompleted();

        void videoError();

        void videoPrepared();

        void videoClicked();
    }

    private VideoViewListener listener;

    private TouchState touchState = TouchState.FINGER_RELEASED;
    private float touchDownX;
    private float touchDownY;

    /**
     * Scaled slop in pixels from ViewConfiguration; movement up to this distance from the down
     * point still counts as a tap.
     */
    private int touchSlop;

    public MNGVideoView(Context context, String videoFilePath, VideoViewListener listener) {
        super(context);
        this.listener = listener;
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        setupTouchListener();
        setVideoPath(videoFilePath);
        setupCompletionListener();
        setupErrorListener();
        setupPreparedListener();

        // Keeps the video view from taking focus, both now and for any focus it already holds.
        setFocusable(false);
        clearFocus();
    }

    private void setupTouchListener() {
        final MNGVideoView videoView = this;

        videoView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // getAction() keeps the pointer index bits, so secondary-pointer events match no
                // case and fall to default.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchDownX = event.getX();
                        touchDownY = event.getY();
                        if (touchState == TouchState.FINGER_RELEASED) {
                            touchState = TouchState.FINGER_TOUCHED;
                        }
                        // Returning true consumes the down, so VideoView's own onTouchEvent is
                        // skipped for it and the rest of the gesture keeps reaching this listener.
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        float horizontal = Math.abs(touchDownX - event.getX());
                        float vertical = Math.abs(touchDownY - event.getY());
                        // The larger axis decides. With a slop of 24 px, a move of 30 px across
                        // and 5 px down gives max 30 > 24, so the state becomes DRAGGING; a 10 px
                        // wobble stays TOUCHED.
                        if (Math.max(horizontal, vertical) > touchSlop && (touchState == TouchState.FINGER_TOUCHED || touchState == TouchState.FINGER_DRAGGING)) {
                            touchState = TouchState.FINGER_DRAGGING;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // Both branches reset to RELEASED; only a release that never passed the
                        // slop reports videoClicked.
                        if (touchState == TouchState.FINGER_DRAGGING) {
                            touchState = TouchState.FINGER_RELEASED;
                        } else {
                            touchState = TouchState.FINGER_RELEASED;
                            if (listener != null) {
                                listener.videoClicked();
                            }
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        // A cancelled gesture resets the state and never counts as a click.
                        touchState = TouchState.FINGER_RELEASED;
                        break;
                    default:
                        break;
                }
                // Move, up and other events are not consumed, so VideoView's default touch
                // handling still sees them.
                return false;
            }
        });
    }

    private void setupPreparedListener() {
        setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (listener != null) {
                    listener.videoPrepared();
                }
            }
        });
    }

    private void setupErrorListener() {
        setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (listener != null) {
                    listener.videoError();
                }
                return true;
            }
        });
    }

    private void setupCompletionListener() {
        setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (listener != null) {
                    listener.videoCompleted();
                }
            }
        });
    }

    /**
     * Reports videoPlay after the player is told to start, for every start call, whether or not
     * the video is prepared yet.
     */
    @Override
    public void start() {
        super.start();
        if (listener != null) {
            listener.videoPlay();
        }
    }
}
