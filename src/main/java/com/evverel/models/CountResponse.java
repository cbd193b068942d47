/*
 * Wraps per-category counters from a server response in a nested Count object and derives totals
 * and emptiness checks from them. Every getter reads the same Count instance, whose fields start
 * at zero, so a response without counts reports every category as empty.
 */
package com.evverel.models;

import java.io.Serializable;
import com.evverel.network.error.ResponseError;

public class CountResponse extends ResponseError implements Serializable {

    private final Count count = new Count();

    public int getRegistrationsCount() {
        return count.registrations;
    }

    public int getLikesCount() {
        return count.likes;
    }

    public int getGiftCount() {
        return count.gifts;
    }

    public int getMentionsCount() {
        return count.mentions;
    }

    public int getAnswersCount() {
        return count.answers;
    }

    public int getQuestionsCount() {
        return count.questions;
    }

    public int getTotalCount() {
        // Sums all six counters; for example, 2 likes, 1 answer and 3 mentions give 6.
        return getLikesCount() + getGiftCount() + getMentionsCount() + getAnswersCount() + getQuestionsCount() + getRegistrationsCount();
    }

    public boolean isTotalCountEmpty() {
        return getTotalCount() <= 0;
    }

    public boolean isQuestionCountEmpty() {
        return getQuestionsCount() <= 0;
    }

    public boolean isAnswerCountEmpty() {
        return getAnswersCount() <= 0;
    }

    public boolean isLikeCountEmpty() {
        return getLikesCount() <= 0;
    }

    @Override
    public String toString() {
        // Only likes, answers and questions are printed; the other three counters are left out.
        return String.format("Likes: %s, Answers: %s, Questions: %s", getLikesCount(), getAnswersCount(), getQuestionsCount());
    }

    public boolean isOtherNotificationsEmpty() {
        return getOtherNotificationsCount() == 0;
    }

    /**
     * Groups registrations, gifts and mentions, the three categories without an emptiness check of
     * their own; likes, answers and questions are not included.
     */
    public int getOtherNotificationsCount() {
        return count.registrations + count.gifts + count.mentions;
    }

    private class Count implements Serializable {
        private int registrations = 0;
        private int mentions = 0;
        private int gifts = 0;
        private int likes = 0;
        private int answers = 0;
        private int questions = 0;
    }
}
