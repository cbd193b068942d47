/*
 * A non-cancelable alert dialog that wraps a ShoutoutUnavailableView and refreshes that view's
 * message once per second while it is showing. show() records a dialog-show event and starts a
 * repeating timer task. Each tick hops to the main thread and either refreshes the view or, once
 * shoutoutAvailable reports availability, cancels the dialog. dismiss, cancel and detaching from
 * the window all stop the timer. The constructor builds the view, so setTitle and
 * setMessageResource can be called any time after construction.
 */
package com.evverel.core.view.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.evverel.R;
import com.evverel.core.stats.bi.trackers.ActionTrackerBI;
import com.evverel.core.view.ShoutoutUnavailableView;
import com.evverel.model.domain.asking.ShoutoutAvailable;

import java.util.Timer;
import java.util.TimerTask;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class ShotoutUnavailableDialog extends AlertDialog {

	private final String PAGE_SHOUTOUT_LIMIT = "shoutout_limit";

	private ShoutoutUnavailableView unavailableView;
	private ShoutoutAvailable shoutoutAvailable;
	private String title;
	private String message;
	private Timer shoutoutTimer;
	/**
	 * The tracker is resolved through Koin on first getValue(), which happens in show().
	 */
	private Lazy<ActionTrackerBI> biTrackerLazy = KoinJavaComponent.inject(ActionTrackerBI.class);

	public ShotoutUnavailableDialog(@NonNull Context context, ShoutoutAvailable shoutoutAvailable) {
		super(context);
		setShoutoutAvailable(shoutoutAvailable);
		setCancelable(false);
	}

	private void setShoutoutAvailable(ShoutoutAvailable shoutoutAvailable) {
		this.shoutoutAvailable = shoutoutAvailable;
		// Built here, from the constructor, so the chainable setters always have a view to write
		// into.
		unavailableView = new ShoutoutUnavailableView(getContext(), shoutoutAvailable);
		setView(unavailableView);
	}

	public ShotoutUnavailableDialog setPositiveButton() {
		setButton(AlertDialog.BUTTON_POSITIVE, getContext().getString(R.string.ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dismiss();
			}
		});
		return this;
	}

	public ShotoutUnavailableDialog setTitle(String title) {
		this.title = title;
		unavailableView.setTitleMessage(title);
		return this;
	}

	public ShotoutUnavailableDialog setMessageResource(@StringRes int messageResource) {
		this.message = getContext().getString(messageResource);
		unavailableView.setMessagePattern(message);
		return this;
	}

	@Override
	public void show() {
		biTrackerLazy.getValue().trackDialogShow(PAGE_SHOUTOUT_LIMIT);
		if (shoutoutTimer == null) {
			shoutoutTimer = new Timer();
		}

		// A zero delay gives an immediate first refresh, then one every 1000 ms. TimerTask runs on
		// the Timer's own background thread, so the view work is posted to the main looper.
		shoutoutTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						populateMessageTextView();
					}
				});
			}
		}, 0, 1000);

		super.show();
	}

	@Override
	public void dismiss() {
		cancelShoutoutTimer();
		super.dismiss();
	}

	@Override
	public void cancel() {
		cancelShoutoutTimer();
		super.cancel();
	}

	@Override
	public void onDetachedFromWindow() {
		cancelShoutoutTimer();
		super.onDetachedFromWindow();
	}

	private void cancelShoutoutTimer() {
		// The null check covers dismiss, cancel or detach happening before show() ever created a
		// timer.
		if (shoutoutTimer != null) {
			shoutoutTimer.cancel();
		}
	}

	private void populateMessageTextView() {
		// Closing through cancel() also stops the timer, so no further ticks reach the view.
		if(shoutoutAvailable.isShoutoutsAvailable()) {
			cancel();
			return;
		}

		unavailableView.populateMessageTextView();
	}

}
