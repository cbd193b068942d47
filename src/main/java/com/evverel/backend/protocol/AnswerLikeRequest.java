/*
 * Builds a USERS_ANSWERS_LIKES_PUT request that sends the answer author's uid and the question's
 * qid as a string. The question must have a non-null answer and qid.
 */
package com.evverel.backend.protocol;

import com.evverel.backend.APIRequest;
import com.evverel.config.APICall;
import com.evverel.lib.model.Question;

public class AnswerLikeRequest extends APIRequest {
    private static final long serialVersionUID = 1L;

    public AnswerLikeRequest(Question question) {
        super(APICall.USERS_ANSWERS_LIKES_PUT);
        set("uid", question.answer.getAuthorUid());
        set("qid", question.qid.toString());
    }
}
