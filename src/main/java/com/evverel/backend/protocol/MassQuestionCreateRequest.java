/*
 * Builds one USERS_QUESTIONS request that sends the same question object to many users.
 */
package com.evverel.backend.protocol;

import com.evverel.backend.APIRequest;
import com.evverel.config.APICall;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MassQuestionCreateRequest extends APIRequest {
	private static final long serialVersionUID = 1L;

	public MassQuestionCreateRequest(final List<String> uids,
			final JSONObject question) {
		super(APICall.USERS_QUESTIONS);
		
		// Copies the uid list into a JSONArray in order. An empty list sends an empty users array.
		final JSONArray jsonUids = new JSONArray();
		for (final String uid : uids) {
			jsonUids.put(uid);
		}
		
		set("users", jsonUids);
		set("question", question);
	}
}
