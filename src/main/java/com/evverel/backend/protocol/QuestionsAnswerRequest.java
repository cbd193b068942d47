/*
 * Builds a MY_QUESTIONS_ANSWER request that sends an answer JSON object for a question, identified
 * by its qid string and its type.
 */
package com.evverel.backend.protocol;

import com.evverel.backend.APIRequest;
import com.evverel.config.APICall;
import com.evverel.lib.model.Question;

import org.json.JSONObject;

public class QuestionsAnswerRequest extends APIRequest {
	private static final long serialVersionUID = 1L;

	public QuestionsAnswerRequest(final Question question, final JSONObject answer) {
		super(APICall.MY_QUESTIONS_ANSWER);
		set("qid", question.qid.toString());
		set("type", question.type);
		set("answer", answer);
	}
}
