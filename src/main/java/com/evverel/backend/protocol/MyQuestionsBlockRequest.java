/*
 * Builds a MY_QUESTIONS_BLOCK request that sends a user uid, a question qid and a reason, all as
 * given.
 */
package com.evverel.backend.protocol;

import com.evverel.backend.APIRequest;
import com.evverel.config.APICall;

public class MyQuestionsBlockRequest extends APIRequest {
	private static final long serialVersionUID = 1L;

	public MyQuestionsBlockRequest(final String uid, final String qid, final String reason) {
		super(APICall.MY_QUESTIONS_BLOCK);
		set("uid", uid);
		set("qid", qid);
		set("reason", reason);
	}
}
