/*
 * Gives every abstract callback of WallItemBroadcastReceiver an empty body. A caller can then
 * subclass it and override only the events it needs, while registration and intent decoding stay
 * in the base class.
 */
package com.evverel.features.answer.receiver;

import androidx.annotation.NonNull;

import com.evverel.model.domain.answer.Answer;
import com.evverel.model.domain.photopolls.PollOption;

import java.util.List;

public class SimpleWallItemReceiver extends WallItemBroadcastReceiver {
    @Override public void onAnswerChanged(@NonNull String questionId, int likeCount, boolean isLiked) {}

    @Override public void onSecretAnswerUnlocked(@NonNull String questionId, @NonNull Answer updatedAnswer) {}

    @Override public void onAnswerRewardsChanged(@NonNull String questionId, int rewardsCount) {}

    @Override public void onAnswerRemoved(@NonNull String questionId) {}

    @Override public void onAnswerPublished(@NonNull String questionId) {}

    @Override public void onShoutoutPublished() {}

    /**
     * options comes from Arrays.asList in the base class, so it is fixed-size. An override that
     * needs to add or remove entries must copy it first.
     */
    @Override public void onPollChanged(long pollPostId, List<PollOption> options) {}

    @Override public void onPollRemoved(long pollPostId) {}

    @Override public void onPollPublished(long pollPostId) {}

    @Override public void onThreadRemoved(@NonNull String threadId) {}

    @Override public void onAnswerChatChanged() {}

    @Override public void onPrivateChatRemoved(@NonNull String chatId) {}

    @Override public void onPrivateChatChanged(@NonNull String chatId) {}

    @Override
    public void onQuestionRemoved(@NonNull String questionId) {

    }
}
