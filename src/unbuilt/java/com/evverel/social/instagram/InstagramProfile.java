/*
 * Holds the profile of a new user who signed in with Instagram, copied from the user in the
 * server's login response, and carries it between Android components as a Parcelable.
 */
package com.evverel.social.instagram;

import android.os.Parcel;
import android.os.Parcelable;

import com.evverel.model.domain.user.User;
import com.evverel.network.response.auth.LoginResponse;
import com.evverel.signup.SocialProfile;

public class InstagramProfile extends SocialProfile implements Parcelable {

    private final String uid;
    private final String fullName;
    private final String birthdate;
    private final String profileImageUrl;
    private final String email;
    private int gender;

    /**
     * Package-private: InstagramConnector builds it from a login response for a new user, and the
     * response must contain a user.
     */
    InstagramProfile(final LoginResponse loginResponse) {
        final User user = loginResponse.getUser();
        uid = user.getUid();
        fullName = user.getFullName();
        birthdate = user.getBirthDate();
        profileImageUrl = user.getAvatarUrl();
        gender = user.getGenderId();
        email = user.getEmail();
    }

    public String getUid() {
        return uid;
    }

    public String getFullName() {
        return fullName;
    }

    @Override
    public String toString() {
        // Only the uid and full name appear, so logging it leaves out the email and birthdate.
        return String.format("Instagram Profile: [%s, %s]", uid, fullName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // The write order must match the Parcel constructor exactly, because fields are read back
        // by position.
        dest.writeString(uid);
        dest.writeString(fullName);
        dest.writeString(birthdate);
        dest.writeString(profileImageUrl);
        dest.writeString(email);
        dest.writeInt(gender);
    }

    /**
     * Reads fields in the order writeToParcel writes them.
     */
    private InstagramProfile(final Parcel in) {
        uid = in.readString();
        fullName = in.readString();
        birthdate = in.readString();
        profileImageUrl = in.readString();
        email = in.readString();
        gender = in.readInt();
    }

    public static final Parcelable.Creator<InstagramProfile> CREATOR = new Parcelable.Creator<InstagramProfile>() {
        @Override
        public InstagramProfile createFromParcel(final Parcel source) {
            return new InstagramProfile(source);
        }

        @Override
        public InstagramProfile[] newArray(final int size) {
            return new InstagramProfile[size];
        }
    };

    /**
     * Returned as the server sends it; unlike the Facebook profile, no date reformatting is
     * applied.
     */
    @Override
    public String getBirthday() {
        return birthdate;
    }

    @Override
    public int getGender() {
        return gender;
    }

    @Override
    public String getEmail() {
        return email;
    }
}
