/*
 * Builds a parcelable social-signup profile from a VK user JSON object plus an email passed in
 * separately, reading each field with org.json opt methods so missing keys give defaults instead
 * of exceptions. The screen name goes through VkUserId to become userId, and first and last names
 * are joined into one trimmed full name. writeToParcel and the private Parcel constructor must
 * keep the same field order, since CREATOR rebuilds instances by reading the values back in
 * sequence.
 */
package com.evverel.features.social.vk;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evverel.features.signup.SocialProfile;

import org.json.JSONObject;

public class VkProfile extends SocialProfile implements Parcelable {
	@Nullable
	private final String id;
	@Nullable
	private final String userId;
	@Nullable
	private final String fullName;
	@Nullable
	private final String email;
	@Nullable
	private final String birthday;
	@Nullable
	private final String profileImageUrl;
	@NonNull
	private final Integer gender;

	/**
	 * With a null jsonUser, id and birthday become null, userId and fullName become empty,
	 * profileImageUrl is empty rather than null, and gender is 0.
	 */
	VkProfile(@Nullable final JSONObject jsonUser, @Nullable final String email) {
		id = jsonUser != null ? jsonUser.optString("id") : null;
		String screenName =
				jsonUser != null ? jsonUser.optString("screen_name", "") : "";
		userId = new VkUserId(screenName).value();

		// Trimming drops the joining space when one part is missing, e.g. a first name alone gives
		// "Anna " and then "Anna".
		fullName =
				String.format(
						"%s %s",
						jsonUser != null ? jsonUser.optString("first_name") : "",
						jsonUser != null ? jsonUser.optString("last_name") : "")
						.trim();
		this.email = email;
		this.birthday = jsonUser != null ? jsonUser.optString("bdate") : null;
		this.profileImageUrl = jsonUser != null ? jsonUser.optString("photo_medium") : "";
		this.gender = jsonUser != null ? jsonUser.optInt("sex", 0) : 0;
	}

	@Nullable
	public String id() {
		return id;
	}

	@Nullable
	public String userId() {
		return userId;
	}

	@Nullable
	public String fullName() {
		return fullName;
	}

	@Nullable
	public String email() {
		return email;
	}

	@Nullable
	public String birthday() {
		return birthday;
	}

	@Nullable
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
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(userId);
		dest.writeString(fullName);
		dest.writeString(email);
		dest.writeString(birthday);
		dest.writeString(profileImageUrl);
		// Written last as an int, so the private constructor must read it last too, after the six
		// strings in this same order.
		dest.writeInt(gender);
	}

	private VkProfile(Parcel in) {
		id = in.readString();
		userId = in.readString();
		fullName = in.readString();
		email = in.readString();
		birthday = in.readString();
		profileImageUrl = in.readString();
		gender = in.readInt();
	}

	public static final Parcelable.Creator<VkProfile> CREATOR =
			new Parcelable.Creator<VkProfile>() {

				@Override
				public VkProfile createFromParcel(Parcel source) {
					return new VkProfile(source);
				}

				@Override
				public VkProfile[] newArray(int size) {
					return new VkProfile[size];
				}
			};

	@Override
	public int describeContents() {
		return 0;
	}
}
