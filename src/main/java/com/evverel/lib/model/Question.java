package com.evverel.lib.model;

import com.evverel.model.domain.answer.Answer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A question as the API sends it in lists of questions and answers; answer stays null while the
 * question is unanswered.
 */
public class Question {
	public final Long qid;
	public final String type;
	public final String body;
	public final String author;
	public final String authorName;
	public final Answer answer;

	public Question(final JSONObject data) throws JSONException {
		this.qid = data.getLong("qid");
		this.type = data.optString("type", null);
		this.body = data.isNull("body") ? "" : data.getString("body");
		this.author = data.isNull("author") ? null : data.getString("author");
		this.authorName = data.isNull("authorName") ? null : data.getString("authorName");
		this.answer = data.isNull("answer") ? null : new Answer(data.getJSONObject("answer"));
	}

	public boolean isTypeOf(final String type) {
		return type.equals(this.type);
	}
}
