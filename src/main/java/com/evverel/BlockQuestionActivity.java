/*
 * Blocks the author of a question by queuing a block request built from the intent's uid and qid.
 * It then marks any cached copy of that user as blocked, removes the question from the shared list
 * when an index was passed, and closes.
 */
package com.evverel;

import android.content.Intent;

import com.evverel.backend.protocol.MyQuestionsBlockRequest;
import com.evverel.lib.model.UserDetails;

public class BlockQuestionActivity extends BlockProfileActivity {

	protected void blockUserAndFinish(final String reason) {
		final Intent intent = getIntent();
		final String uid = intent.getStringExtra("uid");
		// uid, qid and reason are sent only when present.
		final String qid = intent.getStringExtra("qid");
		enqueue(new MyQuestionsBlockRequest(uid, qid, reason));
		final UserDetails blockedUserInCache = getUserDetailsFromCache(uid);
		if (blockedUserInCache != null) {
			blockedUserInCache.setBlocked(true);
		}
		// A value of -1 means no index extra was supplied, so the list is left as it is.
		final int questionIndex = intent.getIntExtra("question_index", -1);
		if (questionIndex != -1) {
			getQuestions().remove(questionIndex);
		}
		finish();
	}
}
