/*
 * Carries answer, poll and thread change events between screens through LocalBroadcastManager. The
 * static notify methods pack an event into an Intent whose action names the event and whose extras
 * hold the id and data. All but the two pinned-state notifiers also send a profile-changed
 * notification. register listens for all nine actions, and onReceive maps each action back to one
 * abstract callback, reading missing extras as 0 or false.
 */
package com.evverel.answer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.evverel.photopolls.PollOption;
import com.evverel.profile.receiver.ProfileBroadcastReceiver;
import com.evverel.util.log.Logger;
import com.google.gson.Gson;

import java.util.Arrays;
import java.util.List;

public abstract class WallItemBroadcastReceiver extends BroadcastReceiver {

    /**
     * Each action string appears in a notify method, in register's filter and in onReceive's
     * switch; a new action needs all three, or it is never delivered.
     */
    public static final String ACTION_ANSWER_CHANGED = "answerChanged";
    private static final String ACTION_ANSWER_PUBLISHED = "answerPublished";
    public static final String ACTION_ANSWER_REMOVED = "answerRemoved";
    private static final String ACTION_ANSWER_PINNED_STATE_CHANGED = "answerPinnedStateChanged";
    public static final String ACTION_POLL_CHANGED = "pollChanged";
    public static final String ACTION_POLL_REMOVED = "pollRemoved";
    private static final String ACTION_THREAD_REMOVED = "threadRemoved";
    private static final String ACTION_POLL_PUBLISHED = "pollPublished";
    private static final String ACTION_POLL_PINNED_STATE_CHANGED = "pollPinnedStateChanged";

    /**
     * KEY_QUESTION_ID holds a String for answers but a long for polls. The reader must use the
     * matching getter, since a getter of the wrong type returns its default.
     */
    private static final String KEY_QUESTION_ID = "questionId";
    private static final String KEY_LIKE_COUNT = "likeCount";
    private static final String KEY_IS_LIKED = "isLiked";
    private static final String KEY_OPTIONS = "options";
    private static final String KEY_PINNED_STATE = "pinnedState";
    private static final String KEY_THREAD_ID = "threadId";


    public static void notifyAnswerChanged(Context context, String questionId, Answer answer) {
        final Intent intent = new Intent(ACTION_ANSWER_CHANGED);
        intent.putExtra(KEY_QUESTION_ID, questionId);
        intent.putExtra(KEY_LIKE_COUNT, answer.getLikeCount());
        intent.putExtra(KEY_IS_LIKED, answer.isLiked());
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        // The profile-level notification is fired after the local broadcast has been sent.
        ProfileBroadcastReceiver.notifyProfileChanged(context);
    }

    /**
     * This notifier sends no profile notification, and the poll pinned-state notifier does the
     * same.
     */
    public static void notifyAnswerPinnedStateChagned(Context context, String questionId, boolean pinState) {
        Intent intent = new Intent(ACTION_ANSWER_PINNED_STATE_CHANGED);
        intent.putExtra(KEY_QUESTION_ID, questionId);
        intent.putExtra(KEY_PINNED_STATE, pinState);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void notifyAnswerPublished(Context context, String questionId) {
        final Intent intent = new Intent(ACTION_ANSWER_PUBLISHED);
        intent.putExtra(KEY_QUESTION_ID, questionId);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        ProfileBroadcastReceiver.notifyProfileChanged(context);
    }

    public static void notifyAnswerRemoved(Context context, String questionId) {
        final Intent intent = new Intent(ACTION_ANSWER_REMOVED);
        intent.putExtra(KEY_QUESTION_ID, questionId);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        ProfileBroadcastReceiver.notifyProfileChanged(context);
    }

    public static void notifyPollChanged(Context context, long questionId, List<PollOption> pollOptions) {
        final Intent intent = new Intent(ACTION_POLL_CHANGED);
        intent.putExtra(KEY_QUESTION_ID, questionId);
        // The options travel as a JSON string; onReceive parses it back into a PollOption array,
        // so PollOption has to round-trip through Gson.
        intent.putExtra(KEY_OPTIONS, new Gson().toJson(pollOptions));
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        ProfileBroadcastReceiver.notifyProfileChanged(context);
    }

    public static void notifyPollPinnedStateChanged(Context context, long pollId, boolean pinState) {
        Intent intent = new Intent(ACTION_POLL_PINNED_STATE_CHANGED);
        // The poll id is stored under the question-id key as a long.
        intent.putExtra(KEY_QUESTION_ID, pollId);
        intent.putExtra(KEY_PINNED_STATE, pinState);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void notifyPollPublished(Context context, long pollId) {
        final Intent intent = new Intent(ACTION_POLL_PUBLISHED);
        intent.putExtra(KEY_QUESTION_ID, pollId);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        ProfileBroadcastReceiver.notifyProfileChanged(context);
    }

    public static void notifyPollRemoved(Context context, long questionId) {
        final Intent intent = new Intent(ACTION_POLL_REMOVED);
        intent.putExtra(KEY_QUESTION_ID, questionId);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        ProfileBroadcastReceiver.notifyProfileChanged(context);
    }

    public static void notifyThreadRemoved(Context context, String threadId) {
        final Intent intent = new Intent(ACTION_THREAD_REMOVED);
        intent.putExtra(KEY_THREAD_ID, threadId);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        ProfileBroadcastReceiver.notifyProfileChanged(context);
    }

    public abstract void onAnswerChanged(String questionId, int likeCount, boolean isLiked);

    public abstract void onAnswerPinnedStateChanged(String questionId, boolean isPinned);

    public abstract void onAnswerPublished(String answerId);

    public abstract void onAnswerRemoved(String answerId);

    public abstract void onPollChanged(long questionId, List<PollOption> pollOptions);

    public abstract void onPollPinnedStateChanged(long pollId, boolean isPinned);

    public abstract void onPollPublished(long pollId);

    public abstract void onPollRemoved(long pollId);

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only actions in register's filter are delivered here, and an action that matches no case
        // is ignored.
        switch (intent.getAction()) {
            case ACTION_ANSWER_CHANGED:
                // Missing extras read as 0 likes and not liked.
                onAnswerChanged(intent.getStringExtra(KEY_QUESTION_ID),
                        intent.getIntExtra(KEY_LIKE_COUNT, 0),
                        intent.getBooleanExtra(KEY_IS_LIKED, false));
                break;
            case ACTION_ANSWER_REMOVED:
                onAnswerRemoved(intent.getStringExtra(KEY_QUESTION_ID));
                break;
            case ACTION_ANSWER_PUBLISHED:
                onAnswerPublished(intent.getStringExtra(KEY_QUESTION_ID));
                break;
            case ACTION_ANSWER_PINNED_STATE_CHANGED:
                onAnswerPinnedStateChanged(intent.getStringExtra(KEY_QUESTION_ID),
                        intent.getBooleanExtra(KEY_PINNED_STATE, false));
                break;
            case ACTION_POLL_CHANGED:
                // A missing poll id reads as 0. The parsed array is wrapped by Arrays.asList, so
                // the list handed on has a fixed size.
                onPollChanged(intent.getLongExtra(KEY_QUESTION_ID, 0),
                        Arrays.asList(new Gson().fromJson(
                                intent.getStringExtra(KEY_OPTIONS),
                                PollOption[].class)));
                break;

            case ACTION_POLL_REMOVED:
                onPollRemoved(intent.getLongExtra(KEY_QUESTION_ID, 0));
                break;
            case ACTION_POLL_PUBLISHED:
                onPollPublished(intent.getLongExtra(KEY_QUESTION_ID, 0));
                break;
            case ACTION_POLL_PINNED_STATE_CHANGED:
                onPollPinnedStateChanged(intent.getLongExtra(KEY_QUESTION_ID, 0),
                        intent.getBooleanExtra(KEY_PINNED_STATE, false));
                break;
            case ACTION_THREAD_REMOVED:
                onThreadRemoved(intent.getStringExtra(KEY_THREAD_ID));
                break;
        }
    }

    public abstract void onThreadRemoved(String threadId);

    /**
     * The receiver is registered with the local broadcast manager only, so broadcasts sent through
     * Context.sendBroadcast do not reach it.
     */
    public void register(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_ANSWER_CHANGED);
        intentFilter.addAction(ACTION_ANSWER_REMOVED);
        intentFilter.addAction(ACTION_ANSWER_PUBLISHED);
        intentFilter.addAction(ACTION_ANSWER_PINNED_STATE_CHANGED);
        intentFilter.addAction(ACTION_POLL_CHANGED);
        intentFilter.addAction(ACTION_POLL_REMOVED);
        intentFilter.addAction(ACTION_POLL_PUBLISHED);
        intentFilter.addAction(ACTION_POLL_PINNED_STATE_CHANGED);
        intentFilter.addAction(ACTION_THREAD_REMOVED);
        LocalBroadcastManager.getInstance(context).registerReceiver(this, intentFilter);
    }

    @SuppressWarnings("JavaDoc")
    public void unregister(Context context) {
        // Any failure to unregister is logged and not rethrown, so teardown code can call this
        // without a guard.
        try {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
        } catch (Throwable e) {
            Logger.e(getClass().getSimpleName(), "Cannot unregister receiver", e);
        }
    }

}
