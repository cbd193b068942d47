/*
 * Server response with per-category activity counts; perks are reported as likes, and mentions
 * count only toward the total.
 */
package com.evverel.models;
import com.evverel.network.error.ResponseError;

public class CountWrapper extends ResponseError {

    private class Count {
        private int perks;
        private int answers;
        private int questions;
        private int mentions;
    }

    private final Count count = new Count();

    public int getLikesCount() {
        return count.perks;
    }

    public int getAnswersCount() {
        return count.answers;
    }

    public int getQuestionsCount() {
        return count.questions;
    }

    /**
     * Sums all four counts, for example perks 2, answers 3, questions 1 and mentions 4 give 10.
     */
    public int getTotalCount() {
        return count.answers + count.perks + count.questions + count.mentions;
    }

    @Override
    public String toString() {
        // Lists three of the four counts; mentions are left out.
        return String.format("Likes: %s, Answers: %s, Questions: %s",
                getLikesCount(), getAnswersCount(), getQuestionsCount());
    }

}
