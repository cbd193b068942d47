/*
 * Plays the video named by the "videoUrl" intent extra full screen in a VideoView with standard
 * media controls, and finishes at once when the extra is empty. A cancellable progress dialog
 * stays up until the player is prepared. Cancelling it, pressing back or reaching the end of the
 * video closes the activity. Touches toggle between pause and play. onPause and onResume remember
 * the position in whole seconds and seek back to it.
 */
package com.evverel;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

import com.evverel.util.log.Logger;
import com.evverel.lib.StringUtils;

public class VideoActivity extends EvverelBaseActivity {

	public static final String VIDEO_URL_EXTRA = "videoUrl";

	private VideoView videoView;
	private ProgressDialog pd;
	/**
	 * Position in seconds at the last pause. The value -1 means none was recorded, and
	 * startResumePlay then skips seeking.
	 */
	private int lastPositionBeforeMinimize = -1;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled;
		// Back finishes the activity directly; every other key goes to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	public void onResume() {
		super.onResume();
		// videoView stays null when onCreate finished early for a missing URL, so resuming then
		// does nothing.
		if (videoView != null)
			startResumePlay(lastPositionBeforeMinimize);
	}

	public void onPause() {
		super.onPause();
		if (videoView != null && videoView.getCurrentPosition() > 0) {
			// Milliseconds are truncated to whole seconds. For example, 65432 ms is stored as 65,
			// and a later resume seeks to 65000 ms.
			lastPositionBeforeMinimize = videoView.getCurrentPosition() / 1000;
		}
	}

	private void startResumePlay() {
		startResumePlay(-1);
	}

	// toggles playback; position is in seconds, ignored when not positive
	private void startResumePlay(int position) {
		Logger.d("resuming play @ " + position + " seconds .. ", "..");
		// Because this toggles, a touch while playing pauses playback, and the next touch resumes
		// at the current spot, since position is -1.
		if (videoView.isPlaying()) {
			videoView.pause();
		} else {
			try {
				// VideoView.seekTo takes milliseconds, so the stored seconds are multiplied back.
				if (position > 0)
					videoView.seekTo(position * 1000);
				videoView.start();
			} catch (Exception e) {
				// Any exception from seeking or starting is only printed, and the player state
				// stays as it was.
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.video);

		String videoURL = getIntent().getStringExtra(VIDEO_URL_EXTRA);
		if (StringUtils.isEmpty(videoURL)) {
			finish();
		} else {
			// The trailing arguments make the dialog determinate and cancelable, so the user can
			// back out of loading through onCancel.
			pd = ProgressDialog.show(this, "", getText(R.string.login_loading_please_wait), false, true);
			pd.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					finish();
				}
			});

			videoView = (VideoView) findViewById(R.id.video);
			Uri video = Uri.parse(videoURL);
			MediaController mediaController = new MediaController(this);
			mediaController.setAnchorView(videoView);

			videoView.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					startResumePlay();
					return false;
				}
			});

			videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

				@Override
				public void onPrepared(MediaPlayer mediaPlayer) {
					try {
						pd.dismiss();
					} catch (Exception e) {
						// fail gracefully
					}
				}
			});

			videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer mediaPlayer) {
					VideoActivity.this.finish();
				}
			});

			// The controller is attached before the URI is set and playback starts.
			videoView.setMediaController(mediaController);
			videoView.setVideoURI(video);
			videoView.start();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return false;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// Each orientation gets fixed pixel sizes; any other orientation value leaves the size
			// unchanged.
			videoView.getHolder().setFixedSize(1000, 600);
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			videoView.getHolder().setFixedSize(600, 360);
		}
	}
}
