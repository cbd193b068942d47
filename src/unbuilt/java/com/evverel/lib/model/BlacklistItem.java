/*
 * Parses one blacklist entry from JSON, identified by a bid or, failing that, a uid, and exposes
 * it to the screens that list entries. Each field is read only when its key is present; the
 * blocked flag is local state that starts true and changes only through setBlocked.
 * getItemDeleteRequestParams picks the request parameter that identifies the entry.
 */
package com.evverel.lib.model;

import android.text.TextUtils;
import android.util.Pair;

import com.evverel.lib.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class BlacklistItem {
	private static final String UID = "uid";
	private static final String BID = "bid";
	private static final String FULL_NAME = "fullName";
	private static final String QUESTION_TEXT = "questionText";
	private static final String AVATAR = "avatarUrl";
	private static final String THUMBNAIL = "avatarThumbUrl";
	private static final String ACTIVE = "active";
	private static final String ANONYMOUS = "anonymous";
	private String mAuthorId;
	private String mItemId;
	private String mAuthor;
	private String mQuestionText;
	private String mAvatarUrl;
	private String mAvatarThumbnail;
	/**
	 * Both flags default to false when their keys are missing.
	 */
	private boolean mIsActive;
	private boolean mIsAnonymous;
	private boolean mIsBlocked = true;

	public BlacklistItem(JSONObject json) {
		// One try covers all the reads in order, so a JSONException stops parsing at the bad key:
		// a non-boolean "anonymous" value, for example, leaves questionText, both avatars and
		// active unset, while earlier fields keep their values. The error is logged, not thrown.
		try {
			if (json.has(UID)) {
				this.mAuthorId = json.getString(UID);
			}
			if (json.has(BID)) {
				this.mItemId = json.getString(BID);
			}
			if (json.has(FULL_NAME)) {
				this.mAuthor = json.getString(FULL_NAME);
			}
            if (json.has(ANONYMOUS)) {
                this.mIsAnonymous = json.getBoolean(ANONYMOUS);
            }
			if (json.has(QUESTION_TEXT)) {
				this.mQuestionText = json.getString(QUESTION_TEXT);
			}
			if (json.has(AVATAR)) {
				this.mAvatarUrl = json.getString(AVATAR);
			}
			if (json.has(THUMBNAIL)) {
				this.mAvatarThumbnail = json.getString(THUMBNAIL);
			}
			if (json.has(ACTIVE)) {
				this.mIsActive = json.getBoolean(ACTIVE);
			}
		} catch (JSONException e) {
			Logger.d("BlacklistItem", "Error parsing self", e);
		}

	}
	
	public String getItemId() {
		return mItemId;
	}
	
	public String getAuthorId() {
		return this.mAuthorId;
	}

	public String getAuthor() {
		return this.mAuthor;
	}

	public String getQuestionText() {
		return this.mQuestionText;
	}

	public String getAvatarUrl() {
		return this.mAvatarUrl;
	}

	public String getAvatarThumbnail() {
		return this.mAvatarThumbnail;
	}

	public boolean isActive() {
		return this.mIsActive;
	}

	public boolean isAnonymous() {
        return this.mIsAnonymous;
	}
	
	public boolean isBlocked() {
		return this.mIsBlocked;
	}
	
	public void setBlocked(boolean blocked) {
		this.mIsBlocked = blocked;
	}

    /**
     * An entry with a non-empty bid is deleted by bid, otherwise by uid: bid "7" with uid "u1"
     * gives ("bid", "7"), while a null or empty bid gives ("uid", "u1"), and that value may itself
     * be null.
     */
    public Pair<String, String> getItemDeleteRequestParams() {
        boolean hasQuestion = !TextUtils.isEmpty(mItemId);
        String paramName = hasQuestion ? "bid" : "uid";
        String paramValue = hasQuestion ? mItemId : mAuthorId;
        return new Pair<String, String>(paramName, paramValue);
    }
	
	@Override
	public String toString() {
		return String.format("Blacklist Item: {TITLE: %s, ACTIVE: %s}", this.mAuthor, this.mIsActive);
	}
}
