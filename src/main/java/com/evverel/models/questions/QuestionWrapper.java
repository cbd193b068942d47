/*
 * Carries one Question alongside whatever ResponseError holds, exposed through a getter.
 */
package com.evverel.models.questions;

import com.evverel.network.error.ResponseError;
import com.evverel.model.domain.inbox.Question;

public class QuestionWrapper extends ResponseError {

    private Question question;

    public Question getQuestion() {
        return question;
    }
}
