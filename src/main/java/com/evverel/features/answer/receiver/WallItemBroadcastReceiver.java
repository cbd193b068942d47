/*
 * Carries wall-item events between screens of the same app process through LocalBroadcastManager.
 * Static notify methods pack an event into an Intent whose action names the event. onReceive
 * unpacks that Intent and calls the matching abstract callback. A subclass instance gets nothing
 * until register is called with a context, and should call unregister when done. Object payloads,
 * an Answer or a list of poll options, travel as Gson JSON strings and are rebuilt on receipt. The
 * notifiers for answer likes, rewards, removal and publishing, and those for polls, thread removal
 * and answer chat, also fire ProfileBroadcastReceiver.notifyProfileChanged after their own
 * broadcast.
 */
package com.evverel.features.answer.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evverel.features.profile.receiver.ProfileBroadcastReceiver;
import com.evverel.model.domain.answer.Answer;
import com.evverel.model.domain.photopolls.PollOption;
import com.evverel.util.log.Logger;
import com.google.gson.Gson;

import java.util.Arrays;
import java.util.List;

public abstract class WallItemBroadcastReceiver extends BroadcastReceiver {

    /**
     * Each action string is matched exactly by the IntentFilter in register and by the switch in
     * onReceive, so the two must keep using these same constants.
     */
    private static final String ACTION_ANSWER_CHANGED = "answerChanged";
    private static final String ACTION_ANSWER_REWARDS_CHANGED = "answerRewardsChanged";
    private static final String ACTION_SECRET_ANSWER_UNLOCKED = "secretAnswerUnlocked";
    private static final String ACTION_ANSWER_REMOVED = "answerRemoved";
    private static final String ACTION_ANSWER_PUBLISHED = "answerPublished";
    private static final String ACTION_SHOUTOUT_PUBLISHED = "shoutoutPublished";
    private static final String ACTION_POLL_CHANGED = "pollChanged";
    private static final String ACTION_POLL_REMOVED = "pollRemoved";
    private static final String ACTION_POLL_PUBLISHED = "pollPublished";
    private static final String ACTION_THREAD_REMOVED = "threadRemoved";
    private static final String ACTION_ANSWER_CHAT_CHANGED = "answerChatChanged";
    private static final String ACTION_PRIVATE_CHAT_REMOVED = "privateChatRemoved";
    private static final String ACTION_PRIVATE_CHAT_CHANGED = "privateChatChanged";
    private static final String ACTION_QUESTION_REMOVED = "questionRemoved";
    private static final String EXTRA_QUESTION_ID = "questionId";
    private static final String EXTRA_UPDATED_ANSWER = "updatedAnswer";
    private static final String EXTRA_LIKE_COUNT = "likeCount";
    private static final String EXTRA_IS_LIKED = "isLiked";
    private static final String EXTRA_REWARDS_COUNT = "rewardsCount";
    /**
     * This is the same key string as EXTRA_QUESTION_ID. Poll intents store a long under it and
     * read it with getLongExtra, while answer intents store a String, so each action must be read
     * with the type its own notifier wrote.
     */
    private static final String EXTRA_POLL_ID = "questionId";
    private static final String EXTRA_POLL_OPTIONS = "options";
    private static final String EXTRA_THREAD_ID = "threadId";
    private static final String EXTRA_CHAT_ID = "chatId";

    /**
     * Subscribes to all fourteen actions that onReceive handles. Every action added here needs a
     * matching case below, or it is delivered and then ignored by the default branch.
     */
    public void register(@NonNull final Context context) {
        final IntentFilter intentFilter = new IntentFilter();

        intentFilter.addAction(ACTION_ANSWER_CHANGED);
        intentFilter.addAction(ACTION_ANSWER_REWARDS_CHANGED);
        intentFilter.addAction(ACTION_SECRET_ANSWER_UNLOCKED);
        intentFilter.addAction(ACTION_ANSWER_REMOVED);
        intentFilter.addAction(ACTION_ANSWER_PUBLISHED);
        intentFilter.addAction(ACTION_SHOUTOUT_PUBLISHED);
        intentFilter.addAction(ACTION_POLL_CHANGED);
        intentFilter.addAction(ACTION_POLL_REMOVED);
        intentFilter.addAction(ACTION_POLL_PUBLISHED);
        intentFilter.addAction(ACTION_THREAD_REMOVED);
        intentFilter.addAction(ACTION_ANSWER_CHAT_CHANGED);
        intentFilter.addAction(ACTION_PRIVATE_CHAT_REMOVED);
        intentFilter.addAction(ACTION_PRIVATE_CHAT_CHANGED);
        intentFilter.addAction(ACTION_QUESTION_REMOVED);

        // Registration is with the process-local manager, so only broadcasts sent through
        // LocalBroadcastManager in this process arrive, never system or other-app broadcasts.
        LocalBroadcastManager.getInstance(context).registerReceiver(this, intentFilter);
    }

    /**
     * Any Throwable from unregistering is caught and only logged under the subclass's simple class
     * name, so this method never throws to its caller.
     */
    public void unregister(@NonNull final Context context) {
        try {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
        } catch (Throwable throwable) {
            Logger.e(getClass().getSimpleName(), "Cannot unregister receiver", throwable);
        }
    }

    /**
     * LocalBroadcastManager delivers sendBroadcast intents on the main thread, so every callback
     * below runs there, after the notify call has returned.
     */
    @Override
    public void onReceive(final Context context, final Intent intent) {
        final String action = intent.getAction();
        switch (action) {
            case ACTION_ANSWER_CHANGED:
                // Missing int and boolean extras fall back to 0 and false, so an intent built
                // without them reports zero likes and not liked.
                onAnswerChanged(intent.getStringExtra(EXTRA_QUESTION_ID),
                        intent.getIntExtra(EXTRA_LIKE_COUNT, 0),
                        intent.getBooleanExtra(EXTRA_IS_LIKED, false));
                break;

            case ACTION_SECRET_ANSWER_UNLOCKED:
                // The Answer is rebuilt from the JSON that notifySecretAnswerUnlocked wrote, so
                // the callback receives a new object, not the sender's instance.
                onSecretAnswerUnlocked(intent.getStringExtra(EXTRA_QUESTION_ID),
                        new Gson().fromJson(intent.getStringExtra(EXTRA_UPDATED_ANSWER), Answer.class));
                break;

            case ACTION_ANSWER_REWARDS_CHANGED:
                // A missing rewards count reads as 0.
                onAnswerRewardsChanged(intent.getStringExtra(EXTRA_QUESTION_ID), intent.getIntExtra(EXTRA_REWARDS_COUNT, 0));
                break;

            case ACTION_ANSWER_REMOVED:
                onAnswerRemoved(intent.getStringExtra(EXTRA_QUESTION_ID));
                break;

            case ACTION_ANSWER_PUBLISHED:
                onAnswerPublished(intent.getStringExtra(EXTRA_QUESTION_ID));
                break;
            case ACTION_SHOUTOUT_PUBLISHED:
                onShoutoutPublished();
                break;
            case ACTION_POLL_CHANGED:
                // The options were serialized from a List and come back as an array. Arrays.asList
                // wraps that array in a fixed-size list, and a missing poll id reads as 0.
                PollOption[] options = new Gson().fromJson(intent.getStringExtra(EXTRA_POLL_OPTIONS), PollOption[].class);
                onPollChanged(intent.getLongExtra(EXTRA_POLL_ID, 0), Arrays.asList(options));
                break;
            case ACTION_POLL_REMOVED:
                onPollRemoved(intent.getLongExtra(EXTRA_POLL_ID, 0));
                break;
            case ACTION_POLL_PUBLISHED:
                onPollPublished(intent.getLongExtra(EXTRA_POLL_ID, 0));
                break;
            case ACTION_THREAD_REMOVED:
                onThreadRemoved(intent.getStringExtra(EXTRA_THREAD_ID));
                break;
            case ACTION_ANSWER_CHAT_CHANGED:
                onAnswerChatChanged();
                break;
            case ACTION_PRIVATE_CHAT_REMOVED:
                onPrivateChatRemoved(intent.getStringExtra(EXTRA_CHAT_ID));
                break;
            case ACTION_PRIVATE_CHAT_CHANGED:
                onPrivateChatChanged(intent.getStringExtra(EXTRA_CHAT_ID));
                break;
            case ACTION_QUESTION_REMOVED:
                onQuestionRemoved(intent.getStringExtra(EXTRA_QUESTION_ID));
                break;

            // Actions that have no case, such as the pinned-state ones further down, fall through
            // here and are dropped.
            default:
                break;
        }
    }

    /**
     * Only the like count and the liked flag travel. The rest of the Answer is not sent, so
     * receivers must keep their own copy of any other fields.
     */
    public static void notifyAnswerChanged(@NonNull final Context context,
                                           @NonNull final String questionId,
                                           @NonNull final Answer answer) {
        final Intent intent = new Intent(ACTION_ANSWER_CHANGED);
        intent.putExtra(EXTRA_QUESTION_ID, questionId);
        intent.putExtra(EXTRA_LIKE_COUNT, answer.getLikeCount());
        intent.putExtra(EXTRA_IS_LIKED, answer.isLiked());
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        // The profile notification is sent after the wall broadcast on every path through this
        // method, so profile listeners refresh for each like change.
        ProfileBroadcastReceiver.notifyProfileChanged(context);
    }

    public static void notifySecretAnswerUnlocked(@NonNull final Context context,
                                                  @NonNull final String questionId,
                                                  @NonNull final Answer answer) {
        final Intent intent = new Intent(ACTION_SECRET_ANSWER_UNLOCKED);
        intent.putExtra(EXTRA_QUESTION_ID, questionId);
        // Unlike notifyAnswerChanged, the whole Answer goes out as JSON, because the callback
        // needs the unlocked content and not just counters.
        intent.putExtra(EXTRA_UPDATED_ANSWER, new Gson().toJson(answer));
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * The count is sent as a plain int, and the profile listeners are told to refresh afterwards.
     */
    public static void notifyAnswerRewardsChanged(@NonNull final Context context,
                                                  @NonNull final String questionId,
                                                  @NonNull final int rewardsCount) {
        final Intent intent = new Intent(ACTION_ANSWER_REWARDS_CHANGED);
        intent.putExtra(EXTRA_QUESTION_ID, questionId);
        intent.putExtra(EXTRA_REWARDS_COUNT, rewardsCount);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        ProfileBroadcastReceiver.notifyProfileChanged(context);
    }

    public static void notifyAnswerRemoved(@NonNull final Context context,
                                           @NonNull final String questionId) {
        final Intent intent = new Intent(ACTION_ANSWER_REMOVED);
        intent.putExtra(EXTRA_QUESTION_ID, questionId);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        ProfileBroadcastReceiver.notifyProfileChanged(context);
    }

    public static void notifyAnswerPublished(@NonNull final Context context,
                                             @NonNull final String questionId) {
        final Intent intent = new Intent(ACTION_ANSWER_PUBLISHED);
        intent.putExtra(EXTRA_QUESTION_ID, questionId);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        ProfileBroadcastReceiver.notifyProfileChanged(context);
    }

    /**
     * Carries no extras; receivers only learn that some shoutout was published.
     */
    public static void notifyShoutoutPublished(@NonNull final Context context) {
        final Intent intent = new Intent(ACTION_SHOUTOUT_PUBLISHED);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void notifyPollChanged(final Context context, final long pollId, final List<PollOption> options) {
        final Intent intent = new Intent(ACTION_POLL_CHANGED);
        intent.putExtra(EXTRA_POLL_ID, pollId);
        // The list goes out as a JSON string and is read back in onReceive as a PollOption array.
        intent.putExtra(EXTRA_POLL_OPTIONS, new Gson().toJson(options));
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        ProfileBroadcastReceiver.notifyProfileChanged(context);
    }

    /**
     * Only the poll id is sent, as a long under the key shared with question ids.
     */
    public static void notifyPollRemoved(final Context context, final long pollId) {
        final Intent intent = new Intent(ACTION_POLL_REMOVED);
        intent.putExtra(EXTRA_POLL_ID, pollId);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        ProfileBroadcastReceiver.notifyProfileChanged(context);
    }

    public static void notifyPollPublished(final Context context, final long pollId) {
        final Intent intent = new Intent(ACTION_POLL_PUBLISHED);
        intent.putExtra(EXTRA_POLL_ID, pollId);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        ProfileBroadcastReceiver.notifyProfileChanged(context);
    }

    /**
     * Sends the thread id under its own key, then notifies profile listeners.
     */
    public static void notifyThreadRemoved(@NonNull final Context context,
                                           @NonNull final String threadId) {
        final Intent intent = new Intent(ACTION_THREAD_REMOVED);
        intent.putExtra(EXTRA_THREAD_ID, threadId);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        ProfileBroadcastReceiver.notifyProfileChanged(context);
    }

    /**
     * Carries no extras, like the shoutout event, but still triggers a profile refresh.
     */
    public static void notifyAnswerChatChanged(@NonNull final Context context) {
        final Intent intent = new Intent(ACTION_ANSWER_CHAT_CHANGED);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        ProfileBroadcastReceiver.notifyProfileChanged(context);
    }

    /**
     * The two private-chat notifiers send only the chat id and do not notify profile listeners.
     */
    public static void notifyPrivateChatRemoved(@NonNull final Context context,
                                                @NonNull final String chatId) {
        final Intent intent = new Intent(ACTION_PRIVATE_CHAT_REMOVED);
        intent.putExtra(EXTRA_CHAT_ID, chatId);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void notifyPrivateChatChanged(@NonNull final Context context,
                                                @NonNull final String chatId) {
        final Intent intent = new Intent(ACTION_PRIVATE_CHAT_CHANGED);
        intent.putExtra(EXTRA_CHAT_ID, chatId);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Sends the question id without a profile refresh, unlike notifyAnswerRemoved, which uses the
     * same extra key.
     */
    public static void notifyQuestionRemoved(@NonNull final Context context,
                                             @NonNull final String questionId) {
        final Intent intent = new Intent(ACTION_QUESTION_REMOVED);
        intent.putExtra(EXTRA_QUESTION_ID, questionId);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * One callback per action in register. Each receives only the values its notifier put into the
     * intent, already decoded.
     */
    public abstract void onAnswerChanged(@NonNull final String questionId,
                                         final int likeCount,
                                         final boolean isLiked);

    public abstract void onSecretAnswerUnlocked(@NonNull final String questionId,
                                                @NonNull final Answer answer);

    public abstract void onAnswerRewardsChanged(@NonNull final String questionId,
                                                final int rewardsCount);

    public abstract void onAnswerRemoved(@NonNull String questionId);

    public abstract void onAnswerPublished(@NonNull String questionId);

    public abstract void onShoutoutPublished();

    /**
     * pollPostId is the long stored under EXTRA_POLL_ID, or 0 when the intent lacked it.
     */
    public abstract void onPollChanged(final long pollPostId, final List<PollOption> options);

    public abstract void onPollRemoved(final long pollPostId);

    public abstract void onPollPublished(final long pollPostId);

    public abstract void onThreadRemoved(@NonNull String threadId);

    public abstract void onAnswerChatChanged();

    public abstract void onPrivateChatRemoved(@NonNull String chatId);

    public abstract void onPrivateChatChanged(@NonNull String chatId);

    public abstract void onQuestionRemoved(@NonNull String questionId);

    // Pin changes of the older copy (the pinned answers and polls of a profile); nothing here listens to them.
    private static final String ACTION_ANSWER_PINNED_STATE_CHANGED = "answerPinnedStateChanged";
    private static final String ACTION_POLL_PINNED_STATE_CHANGED = "pollPinnedStateChanged";
    private static final String EXTRA_PINNED_STATE = "pinnedState";

    /**
     * Puts the id and a boolean pinned flag into the intent. Answer pins store the id as a String
     * under EXTRA_QUESTION_ID.
     */
    public static void notifyAnswerPinnedStateChagned(Context context, String questionId, boolean pinState) {
        Intent intent = new Intent(ACTION_ANSWER_PINNED_STATE_CHANGED);
        intent.putExtra(EXTRA_QUESTION_ID, questionId);
        intent.putExtra(EXTRA_PINNED_STATE, pinState);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Poll pins store the id as a long under EXTRA_POLL_ID, the same key string as answer pins, so
     * a listener must tell the two apart by action.
     */
    public static void notifyPollPinnedStateChanged(Context context, long pollId, boolean pinState) {
        Intent intent = new Intent(ACTION_POLL_PINNED_STATE_CHANGED);
        intent.putExtra(EXTRA_POLL_ID, pollId);
        intent.putExtra(EXTRA_PINNED_STATE, pinState);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
