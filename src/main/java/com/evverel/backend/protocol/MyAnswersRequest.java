/*
 * Builds a MY_ANSWERS request keyed by question id qid. The id comes either from a Question,
 * converted with toString, or from a SelectedQuestion's id.
 */
package com.evverel.backend.protocol;

import com.evverel.backend.APIRequest;
import com.evverel.config.APICall;
import com.evverel.lib.model.Question;
import com.evverel.lib.model.SelectedQuestion;

public class MyAnswersRequest extends APIRequest {
    private static final long serialVersionUID = 1L;

    public MyAnswersRequest(final Question question) {
        super(APICall.MY_ANSWERS);
        set("qid", question.qid.toString());
    }

    public MyAnswersRequest(final SelectedQuestion question) {
        super(APICall.MY_ANSWERS);
        set("qid", question.getQuestionid());
    }
}
