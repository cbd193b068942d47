/*
 * Models a user profile as a response object that is also Serializable, is the header item of a
 * profile list, and sorts by full name. Identity is the uid compared ignoring case, and equals and
 * hashCode both fold case, so users that differ only in letter case collide in sets and maps. Most
 * members are plain accessors, but a few getters turn a null or empty value into "".
 */
package com.evverel.models.user;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.evverel.adapter.profile.ProfileAdapterItemType;
import com.evverel.models.ResponseError;
import com.evverel.models.UserUtils;
import com.evverel.models.profile.ProfileItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class User extends ResponseError implements ProfileItem, Serializable, Comparable<User> {

	/**
	 * Starts as the empty string, and equals and hashCode both key on this value.
	 */
	@NonNull
	private String uid = "";
	private boolean active;
	@NonNull
	private String location = "";
	@NonNull
	private String bio = "";
	private String email;
	@NonNull
	private String webSite = "";
	private boolean hasPassword;
	private String birthDate;
	private String fullName;
	private String avatarUrl;
	private String avatarThumbUrl;
	private String backgroundUrl;
	private String countryCode;
	private boolean allowAnonymousQuestion;
	private boolean allowAnswerSharing;
	private int followerCount;
	private int answerCount;
	private int giftCount;
	private int likeCount;
	private boolean blocked;
	private boolean showAds;
	private boolean showKarmaWarning;
	private int badActorWarning;
	private long createdAt;
	private long verifiedAccount;
	/**
	 * Starts true, so a user counts as a friend until setFriend(false) changes it.
	 */
	private boolean friend = true;

	private List<User> friends = new ArrayList<>();

	@SuppressWarnings("UnusedDeclaration")
	public String getUid() {
		return uid;
	}

	public String getUidWithPrefix() {
		return "@" + uid;
	}

	public String getLocation() {
		return location;
	}

	public String getCountryCode() {
		return countryCode;
	}

	/**
	 * Maps a null avatar URL to "", whereas the thumbnail getter below returns null unchanged.
	 */
	public String getAvatarNormal() {
		return avatarUrl != null ? avatarUrl : "";
	}

	public String getAvatarThumbnail() {
		return avatarThumbUrl;
	}

	public String getBio() {
		return bio;
	}

	public String getEmail() {
		return email;
	}

	@NonNull
	public String getWebSite() {
		return webSite;
	}

	public String getBirthDate() {
		return birthDate;
	}

	public String getFullName() {
		return fullName;
	}

	public boolean shouldShowWarning() {
		return showKarmaWarning;
	}

	public boolean isActive() {
		return active;
	}

	@SuppressWarnings("UnusedDeclaration")
	public boolean hasPassword() {
		return hasPassword;
	}

	public boolean isFriend() {
		return friend;
	}

	public boolean hasAllowedAnonymousQuestions() {
		return allowAnonymousQuestion;
	}

	/**
	 * Any positive value counts as verified; 0 or a negative value does not.
	 */
	public boolean isVerified() {
		return verifiedAccount > 0;
	}

	@SuppressWarnings("UnusedDeclaration")
	public void setAllowAnonymousQuestion(boolean allow) {
		allowAnonymousQuestion = allow;
	}

	@SuppressWarnings("UnusedDeclaration")
	public void setFriend(boolean isFriend) {
		friend = isFriend;
	}

	public int getFollowerCount() {
		return followerCount;
	}

	public int getAnswerCount() {
		return answerCount;
	}

	public int getGiftCount() {
		return giftCount;
	}

	public int getLikeCount() {
		return likeCount;
	}

	public int getBadActorWarningCount() {
		return badActorWarning;
	}

	public void setBlocked(boolean blocked) {
		this.blocked = blocked;
	}

	public boolean isBlocked() {
		return blocked;
	}

	public boolean shouldShowAds() {
		return showAds;
	}

	public long getCreatedAt() {
		return createdAt;
	}

	public boolean hasAllowedAnswerSharing() {
		return allowAnswerSharing;
	}

	public void setAllowedAnswerSharing(boolean allow) {
		allowAnswerSharing = allow;
	}

	public void setLocation(String userLocation) {
		location = userLocation;
	}

	public void setBio(String userBio) {
		bio = userBio;
	}

	public void setEmail(String userEmail) {
		email = userEmail;
	}

	public void setWebSite(String url) {
		webSite = url;
	}

	public void setBirthDate(String dateOfBirth) {
		birthDate = dateOfBirth;
	}

	public void setFullName(String userName) {
		fullName = userName;
	}

	public String getBackgroundUrl() {
		// TextUtils.isEmpty covers both null and "", and either one comes back as "".
		return TextUtils.isEmpty(backgroundUrl) ? "" : backgroundUrl;
	}

	public boolean isSelfProfile() {
		// Decided by UserUtils from the uid alone, not from any other field.
		return UserUtils.isSelfProfile(uid);
	}

	public boolean isAddFriendsItem() {
		return false;
	}

	@Override
	public ProfileAdapterItemType type() {
		// Every User reports the HEADER item type.
		return ProfileAdapterItemType.HEADER;
	}

	/**
	 * Orders by full name, case-sensitive; a null fullName sorts as an empty one. The order is
	 * inconsistent with equals, which uses uid.
	 */
	@Override
	public int compareTo(@NonNull User another) {
		return (fullName == null ? "" : fullName).compareTo(another.fullName == null ? "" : another.fullName);
	}

	@Override
	public String toString() {
		// Only the uid is printed, so a user shows as "alice", never by full name.
		return uid;
	}

	@Override
	public boolean equals(final Object compareTo) {
		// Starts true and is cleared only by a type mismatch or a uid mismatch.
		boolean isSame = true;

		if (this == compareTo) {
			isSame = true;
		} else if (!(compareTo instanceof User)) {
			isSame = false;
		} else {
			final User other = (User) compareTo;

			// Compares uids ignoring case, so "Alice" equals "alice". Two null uids are equal, but
			// null against a non-null uid is not.
			if (uid != null ? !uid.equalsIgnoreCase(other.uid) : other.uid != null) {
				isSame = false;
			}
		}

		return isSame;
	}

	@Override
	public int hashCode() {
		// Folds each char as equalsIgnoreCase does, to stay consistent with the case-insensitive equals.
		if (uid == null) {
			// A null uid hashes to 0, matching every other user whose uid is null.
			return 0;
		}
		int hash = 0;
		for (int i = 0; i < uid.length(); i++) {
			// For example, "Ab" and "aB" both fold to 'a','b', giving 31*97+98 = 3105.
			hash = 31 * hash + Character.toLowerCase(Character.toUpperCase(uid.charAt(i)));
		}
		return hash;
	}
}
