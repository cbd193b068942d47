/*
 * Builds a sign-up profile from a Facebook Graph user JSON object and carries it between Android
 * components as a Parcelable. The JSON constructor normalizes fields: it reformats the birthday
 * from month/day/year to day.month.year, turns gender into a number, and derives a user id from
 * the name with FacebookUserId. A null JSON object gives an empty name, a null id, email and
 * birthday, and a default avatar. The Parcel constructor and writeToParcel must keep the same
 * field order.
 */
package com.evverel.social.facebook;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.evverel.signup.SocialProfile;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class FacebookProfile extends SocialProfile implements Parcelable {

    /**
     * Output format for birthdays, for example 31.12.1990; both formats are shared static
     * instances.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("dd.MM.yyyy", Locale.US);
    private static final SimpleDateFormat FACEBOOK_DATE_FORMAT = new SimpleDateFormat("MM/dd/yyyy", Locale.US);

    /**
     * 0 when Facebook gives no recognized gender, 1 for female, 2 for male.
     */
    private int gender = 0;
    /**
     * True when the Graph picture is the silhouette placeholder or its flag is missing; it hides
     * the avatar URL.
     */
    private boolean isAvatarDefault;

    private final String id;
    private final String userId;
    private final String fullName;
    private final String email;
    private final String birthday;
    private final String profileImageUrl;

    /**
     * Reads fields in exactly the order writeToParcel writes them; the avatar flag comes back as
     * an int, where nonzero means true.
     */
    private FacebookProfile(final Parcel parcel) {
        id = parcel.readString();
        userId = parcel.readString();
        fullName = parcel.readString();
        email = parcel.readString();
        birthday = parcel.readString();
        profileImageUrl = parcel.readString();
        gender = parcel.readInt();
        isAvatarDefault = parcel.readInt() != 0;
    }

    public FacebookProfile(final JSONObject graphUser) {
        String fullName = "";
        if (graphUser != null) {
            fullName = graphUser.optString("name", "");
        }

        id = graphUser != null ? graphUser.optString("id") : null;
        // With a null graph user the name is empty, so the derived id is an empty string.
        userId = new FacebookUserId(fullName).value();
        this.fullName = fullName;
        // opt returns the raw value, so email is null when the key is absent.
        email = graphUser != null ? (String) graphUser.opt("email") : null;
        birthday = graphUser != null ? convertBirthDate(graphUser.optString("birthday")) : null;
        profileImageUrl = graphUser != null ? getThumbnailUrl(graphUser.optJSONObject("picture")) : "";
        // True when graphUser is null or picture.data.is_silhouette is absent.
        isAvatarDefault = graphUser == null || getIsAvatarDefault(graphUser.optJSONObject("picture"));

        if (graphUser != null) {
            final String gender = graphUser.optString("gender");
            // Any other value, including the empty string optString gives for a missing key,
            // leaves the default 0.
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
            // Builds the URL from the Facebook id rather than the stored thumbnail URL; null when
            // the avatar is the default.
            return String.format(Locale.ENGLISH, "https://graph.facebook.com/v9.0/%s/picture?width=2000", id);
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

    /**
     * Example: "12/31/1990" becomes "31.12.1990", while "12/31" has no year, fails to parse and is
     * returned as is; empty or null input is also returned unchanged.
     */
    private String convertBirthDate(final String dateString) {
        if (!TextUtils.isEmpty(dateString)) {
            try {
                final Date date = FACEBOOK_DATE_FORMAT.parse(dateString);
                return DATE_FORMAT.format(date);
            } catch (final ParseException ignore) {
                // ignore error
            }
        }
        return dateString;
    }

    private String getThumbnailUrl(final JSONObject jsonObject) {
        // With no picture object, the empty JSON object makes optString return an empty string.
        return (jsonObject != null ? jsonObject.optJSONObject("data") : new JSONObject()).optString("url");
    }

    private boolean getIsAvatarDefault(final JSONObject jsonObject) {
        return (jsonObject != null ? jsonObject.optJSONObject("data") : new JSONObject()).optBoolean("is_silhouette", true);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel parcel, final int flags) {
        parcel.writeString(id);
        parcel.writeString(userId);
        parcel.writeString(fullName);
        parcel.writeString(email);
        parcel.writeString(birthday);
        parcel.writeString(profileImageUrl);
        parcel.writeInt(gender);
        parcel.writeInt(isAvatarDefault ? 1 : 0);
    }

    public static final Parcelable.Creator<FacebookProfile> CREATOR = new Parcelable.Creator<FacebookProfile>() {
        @Override
        public FacebookProfile createFromParcel(final Parcel parcel) {
            return new FacebookProfile(parcel);
        }

        @Override
        public FacebookProfile[] newArray(final int size) {
            return new FacebookProfile[size];
        }
    };
}
