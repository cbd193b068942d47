package com.evverel;

import android.content.Intent;

import com.evverel.backend.APIRequest;
import com.evverel.backend.EvverelNameValuePair;
import com.evverel.config.APICall;
import com.evverel.lib.model.UserDetails;

import java.util.ArrayList;
import java.util.List;

public class BlockQuestionActivity extends BlockProfileActivity {

	/**
	 * Blocks the asker of one question, then updates the cached profile and removes the question
	 * from the in-memory list.
	 */
	@Override
	protected void blockUserAndFinish(final String reason) {
		final List<EvverelNameValuePair> parameters = new ArrayList<EvverelNameValuePair>();
		final Intent intent = getIntent();
		final String uid = intent.getStringExtra("uid");
		// uid and reason are sent only when present; qid is always sent, even if null.
		if (uid != null) {
			parameters.add(new EvverelNameValuePair("uid", uid));
		}
		final String qid = intent.getStringExtra("qid");
		parameters.add(new EvverelNameValuePair("qid", qid));
		if (reason != null) {
			parameters.add(new EvverelNameValuePair("reason", reason));
		}
		addRequestToQueue(new APIRequest(APICall.MY_QUESTIONS_BLOCK, parameters));
		final UserDetails blockedUserInCache = getUserDetailsFromCache(uid);
		if (blockedUserInCache != null) {
			blockedUserInCache.setBlocked(true);
		}
		final int questionIndex = intent.getIntExtra("question_index", -1);
		// A question_index of -1 means the caller gave no list position, so nothing is removed.
		if (questionIndex != -1) {
			getQuestions().remove(questionIndex);
		}
		finish();
	}
}
