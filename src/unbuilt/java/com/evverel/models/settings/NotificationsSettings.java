/*
 * Holds notification preferences per event as plain booleans, split by channel into push and
 * email. Each getter and setter reads or stores its own flag unchanged, with no validation and no
 * link to any other flag. Every flag starts false until it is set.
 */
package com.evverel.models.settings;

public class NotificationsSettings {
	/**
	 * Questions and gifts each have both a push flag and an email flag, and the two are toggled
	 * independently.
	 */
	private boolean newQuestionPush;
	private boolean newQuestionEmail;
	private boolean newGiftPush;
	private boolean newGiftEmail;
	/**
	 * Likes, replies and mentions have only a push flag and no email counterpart.
	 */
	private boolean newLikePush;
	private boolean newReplyPush;
	private boolean newMentionPush;
	/**
	 * Birthday and monthly digest notifications have only an email flag and no push counterpart.
	 */
	private boolean friendBirthdayEmail;
	private boolean monthlyDigestEmail;

	public boolean isNewQuestionPush() {
		return newQuestionPush;
	}

	public void setNewQuestionPush(boolean newQuestionPush) {
		this.newQuestionPush = newQuestionPush;
	}

	public boolean isNewQuestionEmail() {
		return newQuestionEmail;
	}

	public void setNewQuestionEmail(boolean newQuestionEmail) {
		this.newQuestionEmail = newQuestionEmail;
	}

	public boolean isNewGiftPush() {
		return newGiftPush;
	}

	public void setNewGiftPush(boolean newGiftPush) {
		this.newGiftPush = newGiftPush;
	}

	@SuppressWarnings({"UnusedDeclaration", "WeakerAccess"})
	public boolean isNewGiftEmail() {
		return newGiftEmail;
	}

	public void setNewGiftEmail(boolean newGiftEmail) {
		this.newGiftEmail = newGiftEmail;
	}

	public boolean isNewLikePush() {
		return newLikePush;
	}

	public void setNewLikePush(boolean newLikePush) {
		this.newLikePush = newLikePush;
	}

	@SuppressWarnings({"UnusedDeclaration", "WeakerAccess"})
	public boolean isNewReplyPush() {
		return newReplyPush;
	}

	public void setNewReplyPush(boolean newReplyPush) {
		this.newReplyPush = newReplyPush;
	}

	public boolean isNewMentionPush() {
		return newMentionPush;
	}

	public void setNewMentionPush(boolean newMentionPush) {
		this.newMentionPush = newMentionPush;
	}

	@SuppressWarnings({"UnusedDeclaration", "WeakerAccess"})
	public boolean isFriendBirthdayEmail() {
		return friendBirthdayEmail;
	}

	public void setFriendBirthdayEmail(boolean friendBirthdayEmail) {
		this.friendBirthdayEmail = friendBirthdayEmail;
	}

	@SuppressWarnings({"UnusedDeclaration", "WeakerAccess"})
	public boolean isMonthlyDigestEmail() {
		return monthlyDigestEmail;
	}

	public void setMonthlyDigestEmail(boolean monthlyDigestEmail) {
		this.monthlyDigestEmail = monthlyDigestEmail;
	}
}
