/*
 * Builds a MY_QUESTIONS request that identifies a question by its qid, converted to a string,
 * together with its type.
 */
package com.evverel.backend.protocol;

import com.evverel.backend.APIRequest;
import com.evverel.config.APICall;
import com.evverel.lib.model.Question;

public class MyQuestionsRequest extends APIRequest {
    private static final long serialVersionUID = 1L;

    public MyQuestionsRequest(final Question question) {
        super(APICall.MY_QUESTIONS);
        set("qid", question.qid.toString());
        set("type", question.type);
    }
}
