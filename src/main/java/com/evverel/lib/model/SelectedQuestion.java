/*
 * Identifies a question to open and records whether the answer is the user's own; it is
 * serializable so it can travel as an intent extra.
 */
package com.evverel.lib.model;

import java.io.Serializable;

public class SelectedQuestion implements Serializable {

	private UserDetails answerAuthor;
	private final String questionid;
	private final boolean isMyAnswer;

	public SelectedQuestion(String questionid, UserDetails answerAuthor) {
		this.questionid = questionid;
		this.answerAuthor = answerAuthor;
		isMyAnswer = false;
	}

	/**
	 * Marks the answer as the user's own; the author stays null until setAnswerAuthor is called.
	 */
	public SelectedQuestion(String questionid) {
		this.questionid = questionid;
		isMyAnswer = true;
	}

	public void setAnswerAuthor(UserDetails answerAuthor) {
		this.answerAuthor = answerAuthor;
	}

	public String getQuestionid() {
		return questionid;
	}

	public UserDetails getAnswerAuthor() {
		return answerAuthor;
	}

	public boolean isMyAnswer() {
		return isMyAnswer;
	}

}
