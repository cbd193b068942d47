package com.evverel.models.questions;

import com.evverel.models.ResponseError;

/**
 * Holds a single question; error fields come from ResponseError.
 */
public class QuestionWrapper extends ResponseError {

    private Question question;

    public Question getQuestion() {
        return question;
    }
}
