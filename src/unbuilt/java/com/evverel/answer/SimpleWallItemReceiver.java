/*
 * Implements each of the nine WallItemBroadcastReceiver callbacks with an empty body. A subclass
 * can then override only the events it needs, and an instance registered as is receives the
 * broadcasts but does nothing with them.
 */
package com.evverel.answer;

import com.evverel.photopolls.PollOption;

import java.util.List;

public class SimpleWallItemReceiver extends WallItemBroadcastReceiver {

    @Override
    public void onAnswerChanged(String questionId, int likeCount, boolean isLiked) {

    }

    @Override
    public void onAnswerPinnedStateChanged(String questionId, boolean isPinned) {

    }

    @Override
    public void onAnswerPublished(String answerId) {

    }

    @Override
    public void onAnswerRemoved(String answerId) {

    }

    @Override
    public void onPollChanged(long questionId, List<PollOption> pollOptions) {

    }

    @Override
    public void onPollPinnedStateChanged(long pollId, boolean isPinned) {

    }

    @Override
    public void onPollPublished(long pollId) {

    }

    @Override
    public void onPollRemoved(long pollId) {

    }

    @Override
    public void onThreadRemoved(String threadId) {

    }
}
