package com.evverel.social.vk;

import android.os.Parcel;
import android.os.Parcelable;

import com.evverel.signup.SocialProfile;

import org.json.JSONObject;

/**
 * Parcelable VK profile built from a users.get-style JSON object. Missing keys fall back to
 * defaults, and the parcel constructor reads the fields in the same order writeToParcel writes
 * them.
 */
public class VkProfile extends SocialProfile implements Parcelable {
	private final String id;
	private final String userId;
	private final String fullName;
	private final String email;
	private final String birthday;
	private final String profileImageUrl;
	private final Integer gender;

	VkProfile(final JSONObject json, final String email) {
		// optString returns "" for a missing key, so id and birthday are null only when json
		// itself is null.
		this.id = (json != null) ? json.optString("id") : null;
		String userName = (json != null) ? json.optString("screen_name", "") : "";
		// The screen name is normalized by VkUserId, so a default "id123" name becomes an empty
		// user id.
		this.userId = new VkUserId(userName).value();
		String firstName = (json != null) ? json.optString("first_name") : "";
		String lastName = (json != null) ? json.optString("last_name") : "";
		// trim drops the padding when a part is missing, so "Ann" with an empty last name gives
		// "Ann".
		this.fullName = String.format("%s %s", firstName, lastName)
				.trim();
		this.email = email;
		this.birthday = (json != null) ? json.optString("bdate") : null;
		this.profileImageUrl = (json != null) ? json.optString("photo_medium") : "";
		// Both branches give an int, so unboxing in getGender cannot see null; a missing "sex" key
		// gives 0.
		this.gender = (json != null) ? json.optInt("sex", 0) : 0;
	}

	public String userId() {
		return userId;
	}

	public String fullName() {
		return fullName;
	}

	public String email() {
		return email;
	}

	public String birthday() {
		return birthday;
	}

	public String thumbnail() {
		return profileImageUrl;
	}

	@Override
	public int getGender() {
		return gender;
	}

	@Override
	public String getBirthday() {
		return birthday;
	}

	@Override
	public String getEmail() {
		return email;
	}

	@Override
	public String toString() {
		return String.format("VK Profile: [%s, %s]", userId, fullName);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The write order must match the Parcel constructor below; reordering either side swaps fields
	 * on read.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.id);
		dest.writeString(this.userId);
		dest.writeString(this.fullName);
		dest.writeString(this.email);
		dest.writeString(this.birthday);
		dest.writeString(this.profileImageUrl);
		dest.writeInt(this.gender);
	}

	private VkProfile(Parcel in) {
		this.id = in.readString();
		this.userId = in.readString();
		this.fullName = in.readString();
		this.email = in.readString();
		this.birthday = in.readString();
		this.profileImageUrl = in.readString();
		this.gender = in.readInt();
	}

	public static final Creator<VkProfile> CREATOR = new Creator<VkProfile>() {
		@Override
		public VkProfile createFromParcel(Parcel source) {
			return new VkProfile(source);
		}

		@Override
		public VkProfile[] newArray(int size) {
			return new VkProfile[size];
		}
	};
}
