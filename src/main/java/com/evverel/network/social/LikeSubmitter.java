/*
 * Likes or unlikes an answer optimistically. toggleLike flips the local state at once, sends a
 * LikeRequest and logs a GTM interaction event. This object, as the request's callback, keeps or
 * reverts that flip when onNetworkActionDone gets the reply. The Answer's processing flag blocks a
 * second toggle until the reply ends it, and anonLikeUndone carries the kind of like removed over
 * to the revert.
 */
package com.evverel.network.social;

import android.app.Activity;
import android.content.Context;

import com.evverel.model.domain.answer.Answer;
import com.evverel.core.maincontainer.MainActivity;
import com.evverel.network.request.answer.LikeRequest;
import com.evverel.network.utils.callback.NetworkActionCallback;
import com.evverel.network.response.ResponseOk;
import com.evverel.network.utils.ResponseWrapper;
import com.evverel.statistics.PushConversionTrackingManager;
import com.evverel.statistics.gtm.GtmPushHelper;
import com.evverel.statistics.gtm.events.InteractionEvent;
import com.evverel.features.wall.WallFragment;

public class LikeSubmitter implements NetworkActionCallback<ResponseOk> {
	private final Context context;
	private final String userId;
	private final String questionId;
	private Answer answer;
	/**
	 * Starts as a no-op, so every callback call below runs without a null check, and withCallback
	 * keeps it non-null.
	 */
	private SubmitLikeActionCallback callback =  new EmptySubmitActionCallback();
	private LikeRequest.Type type;
	/**
	 * True when the last toggle removed an anonymous like, so a failed reply restores it with
	 * toggleAnonLike instead of toggleLike.
	 */
	private boolean anonLikeUndone;

	public LikeSubmitter(final Context context, final String userId, final String questionId) {
		this.context = context;
		this.userId = userId;
		this.questionId = questionId;
	}

	/**
	 * The answer's author becomes the user id sent with the like; only this constructor sets
	 * answer, which toggleLike needs.
	 */
	public LikeSubmitter(final Context context, final Answer answer, final String questionId) {
		this(context, answer.getAuthor(), questionId);
		this.answer = answer;
	}

	public Context getContext() {
		return context;
	}

	/**
	 * The context must be an Activity. MainActivity is reported as WallFragment, and any other
	 * activity by its own class name.
	 */
	public String getInstantiationScreenTitle() {
		Activity currentActivity = (Activity)context;
		if (currentActivity instanceof MainActivity) {
			return WallFragment.class.getSimpleName();
		}

		return currentActivity.getClass().getSimpleName();
	}

	public Answer toggleLike() {
		Answer originalAnswer = this.answer;
		// While a reply is pending the call changes nothing and returns the answer as it is.
		if (!this.answer.isProcessing()) {
			this.answer.startProcessing();
			anonLikeUndone = this.answer.isLikedAnonymously();
			// Example: for an answer liked anonymously this calls toggleAnonLike and sends UNLIKE;
			// if that fails, anonLikeUndone is true and the anonymous like comes back.
			if (this.answer.isLiked() || this.answer.isLikedAnonymously()) {
				//revert likes count
				if (this.answer.isLikedAnonymously()) {
					this.answer.toggleAnonLike();
				} else {
					this.answer.toggleLike();
				}
				unlike();
			} else {
				this.answer.toggleLike();
				like();
			}
			callback.onItemLikeUpdated(originalAnswer);
		}

		return originalAnswer;
	}

	public LikeSubmitter withCallback(final SubmitLikeActionCallback callback) {
		this.callback = callback == null ? new EmptySubmitActionCallback() : callback;
		return this;
	}

	public void like() {
		// Stored before sending so the reply handler can tell a like from an unlike when tracking
		// it.
		type = LikeRequest.Type.LIKE;
		new LikeRequest(userId, questionId, LikeRequest.Type.LIKE, null, this).execute();
		logLikeActionIntoGTM("like-topic");
	}

	public void unlike() {
		type = LikeRequest.Type.UNLIKE;
		new LikeRequest(userId, questionId, LikeRequest.Type.UNLIKE, null, this).execute();
		logLikeActionIntoGTM("unlike-topic");
	}

	public void logLikeActionIntoGTM(final String eventName) {
		String screenTitle = getInstantiationScreenTitle();
		GtmPushHelper gtmPushHelper = new GtmPushHelper(getContext());
		gtmPushHelper.pushEvent(new InteractionEvent(eventName, screenTitle));
	}

	@Override
	public void onNetworkActionDone(final ResponseWrapper<ResponseOk> result) {
		boolean requestStatus = isResponseSuccessful(result);
		handleAnswerLikeToggleResponse(requestStatus);
		// Answer is null when built from a user id, and then only the server callbacks fire.
		// endProcessing comes last, so toggleLike stays blocked until the callback has seen the
		// final state.
		if (answer != null) {
			callback.onItemLikeUpdated(answer);
			answer.endProcessing();
		}
	}

	/**
	 * On failure the local toggle is reverted, restoring an anonymous like when one was undone.
	 */
	public void handleAnswerLikeToggleResponse(final boolean isSuccessfulRequest) {
			if (isSuccessfulRequest) {
				if (type == LikeRequest.Type.UNLIKE) {
					PushConversionTrackingManager.INSTANCE.trackUnLikeAnswer();
				} else {
					PushConversionTrackingManager.INSTANCE.trackLikeAnswer();
				}
				callback.onLikeSubmittedToServerSuccessful();
			} else {
				if (answer != null) {
					if (anonLikeUndone) {
						answer.toggleAnonLike();
					} else {
						answer.toggleLike();
					}
				}
				callback.onLikeSubmittedToServerError();
			}
	}

	private boolean isResponseSuccessful(final ResponseWrapper<ResponseOk> result) {
		// A "user_blocked" error counts as success, so the local toggle is kept and not reverted.
		return result.error == null || result.error.getErrorId().equalsIgnoreCase("user_blocked");
	}

	private class EmptySubmitActionCallback implements SubmitLikeActionCallback {
		@Override
		public void onLikeSubmittedToServerSuccessful() {

		}

		@Override
		public void onLikeSubmittedToServerError() {

		}

		@Override
		public void onItemLikeUpdated(final  Answer answer) {

		}
	}

	public interface SubmitLikeActionCallback {
		void onLikeSubmittedToServerSuccessful();
		void onLikeSubmittedToServerError();
		void onItemLikeUpdated(final Answer answer);
	}
}
