/*
 * Holds a list of Question objects plus an incomplete flag, and toString prints both.
 */
package com.evverel.models.questions;

import com.evverel.network.error.ResponseError;

import java.util.List;
import com.evverel.model.domain.inbox.Question;

public class QuestionsHolder extends ResponseError {

    private List<Question> questions;
    private boolean incomplete;

    public List<Question> getQuestions() {
        return questions;
    }

    @Override
    public String toString() {
        // String.valueOf prints "null" for an unset list instead of throwing.
        return String.valueOf(questions) + ", Incomplete: " + incomplete;
    }
}
