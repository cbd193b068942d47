/*
 * Gives an empty body to each of the fourteen callbacks of the wall item receiver. A subclass can
 * then override only the events it cares about. An instance registered as it is still receives
 * every action, but ignores each one.
 */
package com.evverel.answer.receiver;

import com.evverel.model.domain.answer.Answer;
import com.evverel.model.domain.photopolls.PollOption;

import java.util.List;

/**
 * Registration, unregistration and intent decoding are inherited unchanged, so only the reactions
 * to events are left blank.
 */
public class SimpleWallItemReceiver extends WallItemBroadcastReceiver {
    @Override
    public void onAnswerChanged(String questionId, int likeCount, boolean isLiked) {
    }

    @Override
    public void onAnswerRewardsChanged(String questionId, int rewardsCount) {
    }

    @Override
    public void onSecretAnswerUnlocked(String questionId, Answer updatedAnswer) {
    }

    @Override
    public void onAnswerRemoved(String questionId) {
    }

    @Override
    public void onAnswerPublished(String questionId) {
    }

    @Override
    public void onPollChanged(long questionId, List<PollOption> options) {
    }

    @Override
    public void onPollRemoved(long questionId) {
    }

    @Override
    public void onPollPublished(long questionId) {
    }

    @Override
    public void onThreadRemoved(String threadId) {
    }

    @Override
    public void onPrivateChatChanged(String chatId) {
    }

    @Override
    public void onPrivateChatRemoved(String chatId) {
    }

    @Override
    public void onAnswerChatChanged() {
    }

    @Override
    public void onAnswerChatRemoved(String chatId) {
    }

    @Override
    public void onQuestionRemoved(String questionId) {
    }
}
