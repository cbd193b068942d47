/*
 * Holds a Facebook profile parsed from a Graph API JSON object and carries it across Parcels. The
 * JSON constructor accepts a null object or missing fields. It derives userId from the name
 * through FacebookUserId, rewrites the birthday from month/day/year to day.month.year, maps gender
 * to an int, and reads the picture's silhouette flag. getEncodedAvatarUrl builds a large picture
 * URL from the id only when that flag marks the picture as not the default.
 */
package com.evverel.social;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.evverel.signup.SocialProfile;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.json.JSONObject;

public class FacebookProfile extends SocialProfile implements Parcelable {

    /**
     * Static formatters shared by every instance; Locale.US keeps parsing and output digits the
     * same whatever the device locale.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("dd.MM.yyyy", Locale.US);
    private static final SimpleDateFormat FACEBOOK_DATE_FORMAT = new SimpleDateFormat("MM/dd/yyyy", Locale.US);

    public final static Creator<FacebookProfile> CREATOR = new Creator<FacebookProfile>() {
        @Override
        public FacebookProfile createFromParcel(final Parcel source) {
            return new FacebookProfile(source);
        }

        @Override
        public FacebookProfile[] newArray(final int size) {
            return new FacebookProfile[size];
        }
    };

    private final String id;
    private final String userId;
    private final String fullName;
    private final String email;
    private final String birthday;
    private final String profileImageUrl;
    /**
     * Stays 0 when JSON is null or gender is neither "male" nor "female".
     */
    private int gender = 0;
    private boolean isAvatarDefault;

    /**
     * Read order must match writeToParcel exactly.
     */
    private FacebookProfile(final Parcel source) {
        this.id = source.readString();
        this.userId = source.readString();
        this.fullName = source.readString();
        this.email = source.readString();
        this.birthday = source.readString();
        this.profileImageUrl = source.readString();
        this.gender = source.readInt();
        this.isAvatarDefault = source.readInt() != 0;
    }

    public FacebookProfile(final JSONObject jsonProfile) {
        // Defaults to empty so FacebookUserId always gets a non-null name; a null JSON gives ""
        // for both fullName and userId.
        String fullName = "";
        if (jsonProfile != null) {
            fullName = jsonProfile.optString("name", "");
        }
        // optString yields "" for a missing id; id is null only when the JSON object itself is
        // null.
        id = jsonProfile != null ? jsonProfile.optString("id") : null;
        this.userId = new FacebookUserId(fullName).value();
        this.fullName = fullName;
        // opt returns null for a missing key, so email can be null even when JSON is present.
        this.email = jsonProfile != null ? (String) jsonProfile.opt("email") : null;
        // A missing birthday arrives as "", which convertBirthDate returns unchanged.
        this.birthday = jsonProfile != null ? convertBirthDate(jsonProfile.optString("birthday")) : null;
        this.profileImageUrl = jsonProfile != null ? getThumbnailUrl(jsonProfile.optJSONObject("picture")) : "";
        // True with no JSON, no picture object, or no is_silhouette flag, so hasAvatarUrl is false
        // in all three cases.
        this.isAvatarDefault = jsonProfile == null || getIsAvatarDefault(jsonProfile.optJSONObject("picture"));

        if (jsonProfile != null) {
            final String gender = jsonProfile.optString("gender");
            // 2 = male, 1 = female, 0 = unknown
            if (gender.equals("male")) {
                this.gender = 2;
            } else if (gender.equals("female")) {
                this.gender = 1;
            }
        }
    }

    public String getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getFullName() {
        return fullName;
    }

    @Override
    public String getEmail() {
        return email;
    }

    @Override
    public String getBirthday() {
        return birthday;
    }

    public String getEncodedAvatarUrl() {
        if (hasAvatarUrl()) {
            // Inserts the profile id and asks for a 2000-pixel-wide image; returns null instead
            // when the avatar is the default.
            return String.format(Locale.ENGLISH, "https://graph.facebook.com/v3.2/%s/picture?width=2000", id);
        }

        return null;
    }

    public boolean hasAvatarUrl() {
        return !isAvatarDefault;
    }

    @Override
    public int getGender() {
        return gender;
    }

    @Override
    public String toString() {
        return String.format("FB Profile: [%s, %s]", getUserId(), getFullName());
    }

    private String convertBirthDate(final String date) {
        // Example: "03/25/1990" parses and is written as "25.03.1990"; empty input, or input that
        // fails to parse, is returned as given.
        if (!TextUtils.isEmpty(date)) {
            try {
                return DATE_FORMAT.format(FACEBOOK_DATE_FORMAT.parse(date));
            } catch (ParseException e) {
                Log.e("FacebookProfile", "Error converting birthday", e);
            }
        }
        return date;
    }

    private String getThumbnailUrl(final JSONObject picture) {
        // A missing picture uses an empty object, so the URL comes out as "".
        JSONObject data = picture != null ? picture.optJSONObject("data") : new JSONObject();
        return data.optString("url");
    }

    private boolean getIsAvatarDefault(final JSONObject picture) {
        JSONObject data = picture != null ? picture.optJSONObject("data") : new JSONObject();
        // Defaults to true, so an absent flag counts as the default avatar.
        return data.optBoolean("is_silhouette", true);
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(id);
        dest.writeString(userId);
        dest.writeString(fullName);
        dest.writeString(email);
        dest.writeString(birthday);
        dest.writeString(profileImageUrl);
        dest.writeInt(gender);
        dest.writeInt(isAvatarDefault ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
