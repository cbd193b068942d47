/*
 * Keeps mutable counters for one thread screen: totals for likes, shoutouts, answers and
 * questions, plus counts of new items for the threads list, mostly read and written through plain
 * getters and setters. The only link between counters is in setAllQuestionsCount, which turns a
 * change in the question total into a change in newQuestionsCount. No method is synchronized.
 */
package com.evverel.features.thread;

/**
 * Entity holder for thread-oriented feature counters.
 */
public class CounterHolder {
	private long likesCount;
	private long shoutoutsCount;
	private long answersCount;
	private long personalQuestionsCount;
	private long allQuestionsCount;
	private int answerChatMessages;

	public long getLikesCount() {
		return likesCount;
	}

	public void setLikesCount(long likesCount) {
		this.likesCount = likesCount;
	}

	public long getShoutoutsCount() {
		return shoutoutsCount;
	}

	public void setShoutoutsCount(long shoutoutsCount) {
		this.shoutoutsCount = shoutoutsCount;
	}

	public long getAnswersCount() {
		return answersCount;
	}

	public int getAnswerChatMessages() {
		return answerChatMessages;
	}

	public void setAnswerChatMessages(int answerChatMessages) {
		this.answerChatMessages = answerChatMessages;
	}

	public void setAnswersCount(long answersCount) {
		this.answersCount = answersCount;
	}

	public long getPersonalQuestionsCount() {
		return personalQuestionsCount;
	}

	public void setPersonalQuestionsCount(long personalQuestionsCount) {
		this.personalQuestionsCount = personalQuestionsCount;
	}

	public long getAllQuestionsCount() {
		return allQuestionsCount;
	}

	/**
	 * While a previous positive total exists, the difference is added to newQuestionsCount before
	 * the total is replaced: going from 10 to 13 adds 3, going from 10 to 8 adds -2, and the first
	 * set from 0 adds nothing. The long difference is cast to int before it is added.
	 */
	public void setAllQuestionsCount(long allQuestionsCount) {
		if(this.allQuestionsCount > 0) {
			addNewQuestionsCount((int) (allQuestionsCount - this.allQuestionsCount));
		}
		this.allQuestionsCount = allQuestionsCount;
	}

	public long getOtherCount() {
		return otherCount;
	}

	public void setOtherCount(long otherCount) {
		this.otherCount = otherCount;
	}

	/**
	 * Decrements have no lower bound, so counts can go below zero, and neither one touches the
	 * new-item counters.
	 */
	public void decreaseAnswersCount() {
		--answersCount;
	}

	public void decreaseQuestionsCount() {
		--allQuestionsCount;
	}

	/**
	 * Moves likesCount by exactly one in either direction per call.
	 */
	public void updateLikesCount(boolean isIncreaseCount) {
		if (isIncreaseCount) {
			++likesCount;
		} else {
			--likesCount;
		}
	}

	/**
	 * Declared after its accessors; like the other long counters it starts at 0.
	 */
	private long otherCount;

	// --- Counters for Threads list

	/**
	 * Amount of the new Answers.
	 */
	private int newAnswersCount;

	/**
	 * Amount of the new Questions.
	 */
	private int newQuestionsCount;

	/**
	 * Amount of Questions related to Threads.
	 */
	private int threadQuestions;

	/**
	 * Amount of Threads that were updated.
	 */
	private int threadsUpdated;

	/**
	 * Amount of the sent Shout-outs.
	 */
	private int sentShoutoutsCount;

	public int getNewAnswersCount() {
		return this.newAnswersCount;
	}

	public void setNewAnswersCount(int newAnswersCount) {
		this.newAnswersCount = newAnswersCount;
	}

	/**
	 * Adds to, rather than replaces, the new-answer count; a negative amount lowers it.
	 */
	public void addNewAnswers(int amountOfNewReplies) {
		this.newAnswersCount += amountOfNewReplies;
	}

	public int getNewQuestionsCount() {
		return this.newQuestionsCount;
	}

	public void setNewQuestionsCount(int newQuestionsCount) {
		this.newQuestionsCount = newQuestionsCount;
	}

	public void addNewQuestionsCount(int amountNewQuestions) {
		this.newQuestionsCount += amountNewQuestions;
	}

	public int getThreadQuestions() {
		return this.threadQuestions;
	}

	public void setThreadQuestions(int threadQuestions) {
		this.threadQuestions = threadQuestions;
	}

	public int getThreadsUpdated() {
		return this.threadsUpdated;
	}

	public void setThreadsUpdated(int threadsUpdated) {
		this.threadsUpdated = threadsUpdated;
	}

	public int getSentShoutoutsCount() {
		return this.sentShoutoutsCount;
	}

	public void setSentShoutoutsCount(int sentShoutoutsCount) {
		this.sentShoutoutsCount = sentShoutoutsCount;
	}

	/**
	 * The thread's questions, as the inbox header shows them.
	 */
	public long getQuestionsCount() {
		// Returns the same value as getAllQuestionsCount.
		return allQuestionsCount;
	}
}
