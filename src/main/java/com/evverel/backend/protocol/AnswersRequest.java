/*
 * Builds a USERS_ANSWERS request that asks for the answers to the selected question, sending its
 * question id as qid.
 */
package com.evverel.backend.protocol;

import com.evverel.backend.APIRequest;
import com.evverel.config.APICall;
import com.evverel.lib.model.SelectedQuestion;

public class AnswersRequest extends APIRequest {
    private static final long serialVersionUID = 1L;

    public AnswersRequest(final SelectedQuestion selectedQuestion) {
        super(APICall.USERS_ANSWERS);
        set("qid", selectedQuestion.getQuestionid());
    }
}
