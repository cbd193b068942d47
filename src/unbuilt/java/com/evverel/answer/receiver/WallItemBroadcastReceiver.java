/*
 * Carries wall item change events within the app over LocalBroadcastManager. The static notify
 * methods pack an event into an Intent made of an action string and extras. register subscribes an
 * instance to all fourteen actions, and onReceive unpacks the extras and calls the matching
 * abstract callback. Answers and poll options travel as JSON made with Gson and are parsed back on
 * receipt. Most notify methods also fire a profile-changed broadcast, except those for secret
 * unlock, private chat and question removal.
 */
package com.evverel.answer.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evverel.model.domain.answer.Answer;
import com.evverel.model.domain.photopolls.PollOption;
import com.evverel.profile.receiver.ProfileBroadcastReceiver;
import com.evverel.util.log.Logger;
import com.google.gson.Gson;

import java.util.Arrays;
import java.util.List;

public abstract class WallItemBroadcastReceiver extends BroadcastReceiver {
    /**
     * Each action string is used in three places: the register filter, a notify method and an
     * onReceive case. A renamed action must change in all three, or its events stop arriving.
     */
    private static final String INTENT_ACTION_PRIVATE_CHAT_CHANGED = "privateChatChanged";
    private static final String INTENT_ACTION_PRIVATE_CHAT_REMOVED = "privateChatRemoved";
    private static final String INTENT_ACTION_ANSWER_CHAT_CHANGED = "answerChatChanged";
    private static final String INTENT_ACTION_ANSWER_CHAT_REMOVED = "answerChatRemoved";
    private static final String INTENT_ACTION_ANSWER_CHANGED = "answerChanged";
    private static final String INTENT_ACTION_SECRET_ANSWER_UNLOCKED = "secretAnswerUnlocked";
    private static final String INTENT_ACTION_REWARDS_CHANGED = "answerRewardsChanged";
    private static final String INTENT_ACTION_ANSWER_REMOVED = "answerRemoved";
    private static final String INTENT_ACTION_ANSWER_PUBLISHED = "answerPublished";
    private static final String INTENT_ACTION_POLL_CHANGED = "pollChanged";
    private static final String INTENT_ACTION_POLL_REMOVED = "pollRemoved";
    private static final String INTENT_ACTION_POLL_PUBLISHED = "pollPublished";
    private static final String INTENT_ACTION_THREAD_REMOVED = "threadRemoved";
    private static final String INTENT_ACTION_QUESTION_REMOVED = "questionRemoved";

    /**
     * Subscribes this instance to every action below. It pairs with unregister on a context for
     * the same app, because LocalBroadcastManager keeps the receiver until it is removed.
     */
    public void register(final Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(INTENT_ACTION_ANSWER_CHANGED);
        intentFilter.addAction(INTENT_ACTION_REWARDS_CHANGED);
        intentFilter.addAction(INTENT_ACTION_SECRET_ANSWER_UNLOCKED);
        intentFilter.addAction(INTENT_ACTION_ANSWER_REMOVED);
        intentFilter.addAction(INTENT_ACTION_ANSWER_PUBLISHED);
        intentFilter.addAction(INTENT_ACTION_POLL_CHANGED);
        intentFilter.addAction(INTENT_ACTION_POLL_REMOVED);
        intentFilter.addAction(INTENT_ACTION_POLL_PUBLISHED);
        intentFilter.addAction(INTENT_ACTION_THREAD_REMOVED);
        intentFilter.addAction(INTENT_ACTION_ANSWER_CHAT_REMOVED);
        intentFilter.addAction(INTENT_ACTION_ANSWER_CHAT_CHANGED);
        intentFilter.addAction(INTENT_ACTION_PRIVATE_CHAT_REMOVED);
        intentFilter.addAction(INTENT_ACTION_PRIVATE_CHAT_CHANGED);
        intentFilter.addAction(INTENT_ACTION_QUESTION_REMOVED);

        LocalBroadcastManager.getInstance(context).registerReceiver(this, intentFilter);
    }

    /**
     * Catches Throwable so that an unregister failure is only logged and never propagates to the
     * caller.
     */
    public void unregister(final Context context) {
        try {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
        } catch (Throwable e) {
            Logger.e(getClass().getSimpleName(), "Cannot unregister receiver", e);
        }
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // Dispatches on the action string. An action outside the known set falls through to
        // default and is ignored.
        switch (intent.getAction()) {
            case INTENT_ACTION_ANSWER_CHANGED:
                // A missing likeCount reads as 0 and a missing isLiked reads as false, so a
                // partial intent still produces a call.
                onAnswerChanged(
                        intent.getStringExtra("questionId"),
                        intent.getIntExtra("likeCount", 0),
                        intent.getBooleanExtra("isLiked", false));
                break;
            case INTENT_ACTION_REWARDS_CHANGED:
                onAnswerRewardsChanged(
                        intent.getStringExtra("questionId"),
                        intent.getIntExtra("rewardsCount", 0));
                break;
            case INTENT_ACTION_SECRET_ANSWER_UNLOCKED:
                // The sender stores the Answer as a JSON string, and Gson rebuilds it here, so the
                // callback gets a new Answer object and not the sender's instance.
                onSecretAnswerUnlocked(
                        intent.getStringExtra("questionId"),
                        new Gson().fromJson(intent.getStringExtra("updatedAnswer"), Answer.class));
                break;
            case INTENT_ACTION_ANSWER_REMOVED:
                onAnswerRemoved(intent.getStringExtra("questionId"));
                break;
            case INTENT_ACTION_ANSWER_PUBLISHED:
                onAnswerPublished(intent.getStringExtra("questionId"));
                break;
            case INTENT_ACTION_POLL_CHANGED:
                // Poll ids are read as long, to match the long the sender puts, and default to 0
                // when absent. The JSON array is parsed to PollOption[] and wrapped by
                // Arrays.asList, which gives a fixed-size list.
                onPollChanged(
                        intent.getLongExtra("questionId", 0),
                        Arrays.asList(new Gson().fromJson(intent.getStringExtra("options"), PollOption[].class)));
                break;
            case INTENT_ACTION_POLL_REMOVED:
                onPollRemoved(intent.getLongExtra("questionId", 0));
                break;
            case INTENT_ACTION_POLL_PUBLISHED:
                onPollPublished(intent.getLongExtra("questionId", 0));
                break;
            case INTENT_ACTION_THREAD_REMOVED:
                // The thread id travels under its own "threadId" key, not under "questionId".
                onThreadRemoved(intent.getStringExtra("threadId"));
                break;
            case INTENT_ACTION_ANSWER_CHAT_REMOVED:
                onAnswerChatRemoved(intent.getStringExtra("chatId"));
                break;
            case INTENT_ACTION_ANSWER_CHAT_CHANGED:
                // This action carries no extras, so the callback takes no arguments.
                onAnswerChatChanged();
                break;
            case INTENT_ACTION_PRIVATE_CHAT_REMOVED:
                onPrivateChatRemoved(intent.getStringExtra("chatId"));
                break;
            case INTENT_ACTION_PRIVATE_CHAT_CHANGED:
                onPrivateChatChanged(intent.getStringExtra("chatId"));
                break;
            case INTENT_ACTION_QUESTION_REMOVED:
                onQuestionRemoved(intent.getStringExtra("questionId"));
                break;
            default:
                break;
        }
    }

    /**
     * The callbacks below are called from onReceive, one per action.
     * LocalBroadcastManager.sendBroadcast delivers them later on the main thread, not inside the
     * sender's call.
     */
    public abstract void onAnswerChanged(String questionId, int likesCount, boolean liked);

    public abstract void onAnswerRewardsChanged(String questionId, int rewardsCount);

    public abstract void onSecretAnswerUnlocked(String questionId, Answer updatedAnswer);

    public abstract void onAnswerRemoved(String questionId);

    public abstract void onAnswerPublished(String questionId);

    public abstract void onPollChanged(long questionId, List<PollOption> options);

    public abstract void onPollRemoved(long questionId);

    public abstract void onPollPublished(long questionId);

    /**
     * Despite the parameter name, this receives the "threadId" extra.
     */
    public abstract void onThreadRemoved(String questionId);

    public abstract void onAnswerChatRemoved(String chatId);

    public abstract void onAnswerChatChanged();

    public abstract void onPrivateChatChanged(String chatId);

    public abstract void onPrivateChatRemoved(String chatId);

    public abstract void onQuestionRemoved(String questionId);

    /**
     * Reads the like count and liked state from the answer, so the answer must be non-null. The
     * answer broadcast goes out first and the profile-changed broadcast second.
     */
    public static void notifyAnswerChanged(final Context context, final String questionId, final Answer answer) {
        Intent intent = new Intent(INTENT_ACTION_ANSWER_CHANGED);
        intent.putExtra("questionId", questionId);
        intent.putExtra("likeCount", answer.getLikeCount());
        intent.putExtra("isLiked", answer.isLiked());

        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        ProfileBroadcastReceiver.notifyProfileChanged(context);
    }

    /**
     * The whole answer is sent as JSON so that receivers get every updated field. No profile
     * broadcast follows this one.
     */
    public static void notifySecretAnswerUnlocked(final Context context, final String questionId, final Answer answer) {
        Intent intent = new Intent(INTENT_ACTION_SECRET_ANSWER_UNLOCKED);
        intent.putExtra("questionId", questionId);
        intent.putExtra("updatedAnswer", new Gson().toJson(answer));

        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Sends only the new count. Receivers do not get the answer itself.
     */
    public static void notifyAnswerRewardsChanged(final Context context, final String questionId, final int rewardsCount) {
        Intent intent = new Intent(INTENT_ACTION_REWARDS_CHANGED);
        intent.putExtra("questionId", questionId);
        intent.putExtra("rewardsCount", rewardsCount);

        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        ProfileBroadcastReceiver.notifyProfileChanged(context);
    }

    /**
     * Answer ids here are Strings, while the poll events below use long ids under the same
     * "questionId" key.
     */
    public static void notifyAnswerRemoved(Context context, String questionId) {
        Intent intent = new Intent(INTENT_ACTION_ANSWER_REMOVED);
        intent.putExtra("questionId", questionId);

        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        ProfileBroadcastReceiver.notifyProfileChanged(context);
    }

    public static void notifyAnswerPublished(Context context, String questionId) {
        Intent intent = new Intent(INTENT_ACTION_ANSWER_PUBLISHED);
        intent.putExtra("questionId", questionId);

        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        ProfileBroadcastReceiver.notifyProfileChanged(context);
    }

    /**
     * The options list is serialized to a JSON array, which onReceive parses back into PollOption
     * objects.
     */
    public static void notifyPollChanged(Context context, long questionId, List<PollOption> options) {
        Intent intent = new Intent(INTENT_ACTION_POLL_CHANGED);
        intent.putExtra("questionId", questionId);
        intent.putExtra("options", new Gson().toJson(options));

        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        ProfileBroadcastReceiver.notifyProfileChanged(context);
    }

    public static void notifyPollRemoved(Context context, long questionId) {
        Intent intent = new Intent(INTENT_ACTION_POLL_REMOVED);
        intent.putExtra("questionId", questionId);

        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        ProfileBroadcastReceiver.notifyProfileChanged(context);
    }

    public static void notifyPollPublished(Context context, long questionId) {
        Intent intent = new Intent(INTENT_ACTION_POLL_PUBLISHED);
        intent.putExtra("questionId", questionId);

        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        ProfileBroadcastReceiver.notifyProfileChanged(context);
    }

    /**
     * Also refreshes the profile, like the answer and poll events.
     */
    public static void notifyThreadRemoved(Context context, String threadId) {
        Intent intent = new Intent(INTENT_ACTION_THREAD_REMOVED);
        intent.putExtra("threadId", threadId);

        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        ProfileBroadcastReceiver.notifyProfileChanged(context);
    }

    public static void notifyAnswerChatRemoved(Context context, String chatId) {
        Intent intent = new Intent(INTENT_ACTION_ANSWER_CHAT_REMOVED);
        intent.putExtra("chatId", chatId);

        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        ProfileBroadcastReceiver.notifyProfileChanged(context);
    }

    /**
     * Sends the answer-chat-changed action with no chat id, which is why onAnswerChatChanged takes
     * no parameters.
     */
    public static void notifyChatChanged(Context context) {
        Intent intent = new Intent(INTENT_ACTION_ANSWER_CHAT_CHANGED);

        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        ProfileBroadcastReceiver.notifyProfileChanged(context);
    }

    /**
     * Private chat events only reach wall item receivers and do not trigger a profile refresh.
     */
    public static void notifyPrivateChatRemoved(Context context, String chatId) {
        Intent intent = new Intent(INTENT_ACTION_PRIVATE_CHAT_REMOVED);
        intent.putExtra("chatId", chatId);

        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void notifyPrivateChatChanged(Context context, String chatId) {
        Intent intent = new Intent(INTENT_ACTION_PRIVATE_CHAT_CHANGED);
        intent.putExtra("chatId", chatId);

        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Unlike answer removal, this does not trigger a profile refresh.
     */
    public static void notifyQuestionRemoved(Context context, String questionId) {
        Intent intent = new Intent(INTENT_ACTION_QUESTION_REMOVED);
        intent.putExtra("questionId", questionId);

        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
