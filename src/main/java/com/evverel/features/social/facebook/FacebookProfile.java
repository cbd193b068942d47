/*
 * Builds the sign-up profile from a Facebook Graph user JSON object and carries it between
 * components as a Parcelable. The constructor pulls name, id, email, birthday, picture and gender
 * from the JSON, normalizing birthday and gender and deriving a user id from the name. A null JSON
 * gives a profile with an empty name and no id, email or avatar. writeToParcel and the Parcel
 * constructor must keep the same field order.
 */
package com.evverel.features.social.facebook;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.evverel.features.signup.SocialProfile;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class FacebookProfile extends SocialProfile implements Parcelable {

    @SuppressWarnings("unused")
    private final static String TAG = FacebookProfile.class.getSimpleName();

    /**
     * Format returned by getBirthday; FACEBOOK_DATE_FORMAT is the format the input is parsed with.
     */
    private final static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("dd.MM.yyyy", Locale.US);
    private final static SimpleDateFormat FACEBOOK_DATE_FORMAT = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
    /**
     * Graph API version put into the avatar address built by getEncodedAvatarUrl.
     */
    private static final String FACEBOOK_API_VERSION = "v9.0";

    private final static String EMAIL = "email";

    public static final Creator<FacebookProfile> CREATOR = new Creator<FacebookProfile>() {
        @Override
        public FacebookProfile createFromParcel(Parcel in) {
            return new FacebookProfile(in);
        }

        @Override
        public FacebookProfile[] newArray(int size) {
            return new FacebookProfile[size];
        }
    };

    @Nullable private final String id;
    @Nullable private final String userId;
    @Nullable private final String fullName;
    @Nullable private final String email;
    @Nullable private final String birthday;
    @Nullable private final String profileImageUrl;
    /**
     * True when the JSON is missing or marks the picture as the default silhouette.
     */
    private boolean isAvatarDefault;
    /**
     * Stays 0 when the gender is absent or is neither male nor female.
     */
    private int gender = 0;

    private FacebookProfile(Parcel in) {
        id = in.readString();
        userId = in.readString();
        fullName = in.readString();
        email = in.readString();
        birthday = in.readString();
        profileImageUrl = in.readString();
        gender = in.readInt();
        // The boolean travels as an int, 1 for true, matching writeToParcel.
        isAvatarDefault = in.readInt() != 0;
    }

    public FacebookProfile(JSONObject graphUser) {
        // An empty name when graphUser is null or has no name, so FacebookUserId always gets a
        // non-null string.
        final String name = graphUser != null ? graphUser.optString("name", "") : "";

        id = graphUser != null ? graphUser.optString("id") : null;
        // Derived from the display name, not the Facebook id: a name of " Ab_C d-1 " gives
        // "ab_cd1".
        userId = new FacebookUserId(name).value();
        fullName = name;
        // opt returns null for an absent key, leaving email null.
        email = graphUser != null ? (String)graphUser.opt(EMAIL) : null;
        birthday = graphUser != null ? convertBirthDate(graphUser.optString("birthday")) : null;
        profileImageUrl = graphUser != null ? getThumbnailUrl(graphUser.optJSONObject("picture")) : "";
        // Missing picture data counts as default, since is_silhouette is read with a default of
        // true.
        isAvatarDefault = graphUser == null || getIsAvatarDefault(graphUser.optJSONObject("picture"));
        if (graphUser != null ) {
            String sex = graphUser.optString("gender");
            // Mapped to 2 for male and 1 for female; any other value keeps 0.
            if (sex.equals("male")) {
                gender = 2;
            } else if (sex.equals("female")) {
                gender = 1;
            }
        }
    }

    @Nullable
    public String getId() {
        return id;
    }

    @Nullable
    public String getUserId() {
        return userId;
    }

    @Nullable
    public String getFullName() {
        return fullName;
    }

    @Override
    @Nullable
    public String getEmail() {
        return email;
    }

    @Override
    public String getBirthday() {
        return birthday;
    }

    @Nullable
    public String getThumbnail() {
        return profileImageUrl;
    }

    @Nullable
    public String getEncodedAvatarUrl() {
        if (hasAvatarUrl()) {
            // Builds the Graph picture address for the Facebook id at width 2000, under the API
            // version constant; a default avatar gives null.
            return String.format(Locale.ENGLISH, "https://graph.facebook.com/" + FACEBOOK_API_VERSION + "/%s/picture?width=2000", id);
        } else {
            return null;
        }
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

    private String convertBirthDate(final String birthday) {
        // Example: "07/15/1990" parses as MM/dd/yyyy and is returned as "15.07.1990". Empty input,
        // or a value that does not parse, comes back unchanged.
        if (!TextUtils.isEmpty(birthday)) {
            try {
                final Date date = FACEBOOK_DATE_FORMAT.parse(birthday);
                return DATE_FORMAT.format(date);
            }
            catch(ParseException pe) {
            }
        }

        return birthday;
    }

    private String getThumbnailUrl(@Nullable final JSONObject json) {
        // Reads picture.data.url; with no picture object the empty JSON gives an empty string.
        final JSONObject dataJson = json != null ? json.optJSONObject("data") : new JSONObject();
        return dataJson.optString("url");
    }

    private boolean getIsAvatarDefault(@Nullable final JSONObject json) {
        final JSONObject dataJson = json != null ? json.optJSONObject("data") : new JSONObject();
        // Reads picture.data.is_silhouette, true when absent.
        return dataJson.optBoolean("is_silhouette", true);
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(id);
        parcel.writeString(userId);
        parcel.writeString(fullName);
        parcel.writeString(email);
        parcel.writeString(birthday);
        parcel.writeString(profileImageUrl);
        parcel.writeInt(gender);
        parcel.writeInt(isAvatarDefault ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
