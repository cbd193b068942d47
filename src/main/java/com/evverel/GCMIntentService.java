/*
 * Handles incoming push messages on a worker thread. onHandleIntent passes only non-empty data
 * messages to onMessage, which reads the answer, perk and question counts as strings. onMessage
 * broadcasts all three counts locally, then shows one notification per nonzero count, each with
 * its own fixed id and target activity.
 */
package com.evverel;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evverel.notification.EvverelNotification;
import com.evverel.receiver.GcmBroadcastReceiver;
import com.google.android.gms.gcm.GoogleCloudMessaging;

public class GCMIntentService extends IntentService {
	public static final String SET_NOTIFICATIONS_COUNT_ACTION = "com.evverel.SET_NOTIFICATION_COUNTS";
	public static final String QUESTIONS_COUNT_EXTRA = "com.evverel.questionCount";
	public static final String ANSWER_COUNT_EXTRA = "com.evverel.answerCount";
	public static final String PERK_COUNT_EXTRA = "com.evverel.perkCount";
	public static final String NOTIFICATIONS_COUNT_EXTRA = "notifications_count";

	private static final String SERVICE_NAME = "GCMIntentService";
	/**
	 * Fixed notification ids, one per kind, so a later message of the same kind posts under the
	 * same id as the earlier one.
	 */
	public static final int ANSWER_ID = 1;
	public static final int PERK_ID = 2;
	public static final int QUESTION_ID = 3;
	private static final String ANSWER_COUNT = "answer_count";
	private static final String ZERO_STRING = "0";
	private static final String PERK_COUNT = "perk_count";
	private static final String QUESTION_COUNT = "question_count";

	public GCMIntentService() {
		super(SERVICE_NAME);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Bundle extras = intent.getExtras();
		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
		String messageType = gcm.getMessageType(intent);

		if (!extras.isEmpty() && GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
			onMessage(intent);
		}
		// Runs whether or not a message was handled, releasing the receiver's wakeful hold on
		// every intent.
		GcmBroadcastReceiver.completeWakefulIntent(intent);
	}

	protected void onMessage(Intent intent) {
		String answers = intent.getStringExtra(ANSWER_COUNT);
		String perks = intent.getStringExtra(PERK_COUNT);
		String questions = intent.getStringExtra(QUESTION_COUNT);

		// The broadcast goes out even when every count is null or "0", so listeners can reset
		// their badges.
		sendLocalBroadcast(answers, perks, questions);

		// Skips null and the exact string "0"; a value such as "3" posts a notification carrying
		// that count.
		if (answers != null && !answers.equals(ZERO_STRING)) {
			EvverelNotification.INSTANCE.displayNotification(this, ANSWER_ID, R.string.misc_messages_app_name, R.string.wall_notifications_you_have_recieved_a_new_answer, AllRepliesActivity.class, answers);
		}
		if (perks != null && !perks.equals(ZERO_STRING)) {
			EvverelNotification.INSTANCE.displayNotification(this, PERK_ID, R.string.misc_messages_app_name, R.string.wall_notifications_you_have_recieved_a_new_perk, AllNotificationsActivity.class, perks);
		}
		if (questions != null && !questions.equals(ZERO_STRING)) {
			EvverelNotification.INSTANCE.displayNotification(this, QUESTION_ID, R.string.misc_messages_app_name, R.string.wall_notifications_you_have_recieved_a_new_question, OpenInboxActivity.class, questions);
		}
	}

	private void sendLocalBroadcast(String answers, String perks, String questions) {
		Intent i = new Intent(SET_NOTIFICATIONS_COUNT_ACTION).putExtra(ANSWER_COUNT_EXTRA, answers).putExtra(PERK_COUNT_EXTRA, perks)
				.putExtra(QUESTIONS_COUNT_EXTRA, questions);
		LocalBroadcastManager.getInstance(this).sendBroadcast(i);
	}
}
