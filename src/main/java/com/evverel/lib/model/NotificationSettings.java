/*
 * Holds eight on/off notification preferences, split between push and email channels, that are
 * read from and written back to JSON under the same eight keys. set merges a server object into
 * the current values one field at a time. The IsEnabled getters and the setters read and change
 * single flags, and getAsJson rebuilds a full object to send back. equals compares all eight
 * flags, so it can tell whether edits changed anything.
 */
package com.evverel.lib.model;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationSettings {

	/**
	 * Every flag starts false, so a fresh instance that has not been through set reports
	 * everything as disabled.
	 */
	boolean newQuestionPush = false;
	boolean newQuestionEmail = false;
	boolean newGiftPush = false;
	boolean newGiftEmail = false;
	boolean newLikePush = false;
	boolean newReplyPush = false;
	boolean friendBirthdayEmail = false;
	boolean monthlyDigestEmail = false;

	/**
	 * Each key is read in its own try block, so a missing or non-boolean value skips only that one
	 * flag and keeps its current value. For example, an object holding only newGiftPush true turns
	 * that flag on and leaves the other seven as they were.
	 */
	public void set(JSONObject notifications) {
		try {
			this.newQuestionPush = notifications.getBoolean("newQuestionPush");
		} catch (JSONException e) {
		}

		try {
			this.newQuestionEmail = notifications.getBoolean("newQuestionEmail");
		} catch (JSONException e) {
		}

		try {
			this.newGiftPush = notifications.getBoolean("newGiftPush");
		} catch (JSONException e) {
		}

		try {
			this.newGiftEmail = notifications.getBoolean("newGiftEmail");
		} catch (JSONException e) {
		}

		try {
			this.newLikePush = notifications.getBoolean("newLikePush");
		} catch (JSONException e) {
		}

		try {
			this.newReplyPush = notifications.getBoolean("newReplyPush");
		} catch (JSONException e) {
		}

		try {
			this.friendBirthdayEmail = notifications.getBoolean("friendBirthdayEmail");
		} catch (JSONException e) {
		}

		try {
			this.monthlyDigestEmail = notifications.getBoolean("monthlyDigestEmail");
		} catch (JSONException e) {
		}

	}

	public boolean newQuestionPushIsEnabled() {
		return newQuestionPush;
	}

	public boolean newQuestionEmailIsEnabled() {
		return newQuestionEmail;
	}

	public boolean newGiftPushIsEnabled() {
		return newGiftPush;
	}

	public boolean newGiftEmailIsEnabled() {
		return newGiftEmail;
	}

	public boolean newLikePushIsEnabled() {
		return newLikePush;
	}

	public boolean newReplyPushIsEnabled() {
		return newReplyPush;
	}

	public boolean friendBirthdayEmailIsEnabled() {
		return friendBirthdayEmail;
	}

	public boolean monthlyDigestEmailIsEnabled() {
		return monthlyDigestEmail;
	}

	/**
	 * Always writes all eight keys, using the same names that set reads, so passing the result
	 * back into set reproduces the current state.
	 */
	public JSONObject getAsJson() {
		JSONObject object = new JSONObject();
		try {
			object.put("newQuestionPush", this.newQuestionPush);
			object.put("newQuestionEmail", this.newQuestionEmail);
			object.put("newGiftPush", this.newGiftPush);
			object.put("newGiftEmail", this.newGiftEmail);
			object.put("newLikePush", this.newLikePush);
			object.put("newReplyPush", this.newReplyPush);
			object.put("friendBirthdayEmail", this.friendBirthdayEmail);
			object.put("monthlyDigestEmail", this.monthlyDigestEmail);

		} catch (JSONException e) {

		}
		return object;
	}

	public void setMonthlyDigestEmail(boolean monthlyDigestEmail) {
		this.monthlyDigestEmail = monthlyDigestEmail;
	}

	public void setFriendBirthdayEmail(boolean friendBirthdayEmail) {
		this.friendBirthdayEmail = friendBirthdayEmail;
	}

	public void setNewReplyPush(boolean newReplyPush) {
		this.newReplyPush = newReplyPush;
	}

	public void setNewLikePush(boolean newLikePush) {
		this.newLikePush = newLikePush;
	}

	public void setNewGiftEmail(boolean newGiftEmail) {
		this.newGiftEmail = newGiftEmail;
	}

	public void setNewGiftPush(boolean newGiftPush) {
		this.newGiftPush = newGiftPush;
	}

	public void setNewQuestionEmail(boolean newQuestionEmail) {
		this.newQuestionEmail = newQuestionEmail;
	}

	public void setNewQuestionPush(boolean newQuestionPush) {
		this.newQuestionPush = newQuestionPush;
	}

	/**
	 * True only when every one of the eight flags matches; it reads the other instance's fields
	 * directly.
	 */
	public boolean equals(NotificationSettings comparable) {
		return this.newQuestionPush == comparable.newQuestionPush && this.newQuestionEmail == comparable.newQuestionEmail && this.newGiftPush == comparable.newGiftPush
				&& this.newGiftEmail == comparable.newGiftEmail && this.newLikePush == comparable.newLikePush && this.newReplyPush == comparable.newReplyPush
				&& this.friendBirthdayEmail == comparable.friendBirthdayEmail && this.monthlyDigestEmail == comparable.monthlyDigestEmail;
	}
}
