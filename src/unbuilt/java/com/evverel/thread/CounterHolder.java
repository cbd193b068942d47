/*
 * Holds mutable counters for likes, shoutouts, answers, questions and thread activity, read and
 * written through plain accessors. Only the total-questions setter has logic: it turns each change
 * in the total into a delta accumulated in newQuestionsCount, which addNewQuestionsCount also
 * feeds directly.
 */
package com.evverel.thread;

public class CounterHolder {
    private long likesCount;
    private long shoutoutsCount;
    private long answersCount;
    private long personalQuestionsCount;
    private long allQuestionsCount;
    private long otherCount;
    /**
     * Running sum of deltas, changed only by setAllQuestionsCount and addNewQuestionsCount and
     * never reset by this class.
     */
    private int newQuestionsCount;
    private int answerChatMessages;
    private int threadQuestions;
    private int threadsUpdated;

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
     * While the stored total is 0 or less, a call only records the baseline. Later calls add the
     * difference: stored 10, new 13 adds 3; new 8 adds -5. The long difference is narrowed to int
     * before adding.
     */
    public void setAllQuestionsCount(long allQuestionsCount) {
        if (this.allQuestionsCount > 0) {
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

    public void addNewQuestionsCount(int newQuestionsCount) {
        this.newQuestionsCount += newQuestionsCount;
    }

    public int getThreadQuestions() {
        return threadQuestions;
    }

    public void setThreadQuestions(int threadQuestions) {
        this.threadQuestions = threadQuestions;
    }

    public int getThreadsUpdated() {
        return threadsUpdated;
    }

    public void setThreadsUpdated(int threadsUpdated) {
        this.threadsUpdated = threadsUpdated;
    }
}
