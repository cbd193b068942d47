/*
 * Response carrying a single question alongside inherited error details.
 */
package com.evverel.models.questions;

import com.evverel.models.ResponseError;

public class QuestionResponse extends ResponseError {

    private Question question;

    public Question getQuestion() {
        return question;
    }
}
