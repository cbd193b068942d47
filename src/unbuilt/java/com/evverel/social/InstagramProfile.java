/*
 * Holds an Instagram user's identity fields, copied from a login response's user, and carries them
 * between Android components as a Parcelable. writeToParcel and the private Parcel constructor
 * must use the same field order (uid, fullName, birthdate, profileImageUrl, email, then gender as
 * an int), or values land in the wrong fields on the receiving side. CREATOR is what Android calls
 * to rebuild instances from a Parcel.
 */
package com.evverel.social;

import android.os.Parcel;
import android.os.Parcelable;

import com.evverel.login.LoginResponse;
import com.evverel.signup.SocialProfile;
import com.evverel.user.User;

public class InstagramProfile extends SocialProfile implements Parcelable {

    /**
     * Required by Parcelable; it rebuilds a profile through the private Parcel constructor and
     * sizes arrays for typed Parcel reads.
     */
    public static final Creator<InstagramProfile> CREATOR = new Creator<InstagramProfile>() {
        @Override
        public InstagramProfile createFromParcel(final Parcel source) {
            return new InstagramProfile(source);
        }

        @Override
        public InstagramProfile[] newArray(final int size) {
            return new InstagramProfile[size];
        }
    };

    private final String uid;
    private final String fullName;
    private final String profileImageUrl;
    private final String birthdate;
    private final String email;
    private int gender;

    /**
     * Takes every value from the response's user object, so the response must carry a user.
     */
    InstagramProfile(final LoginResponse loginResponse) {
        final User responseUser = loginResponse.getUser();
        uid = responseUser.getUid();
        fullName = responseUser.getFullName();
        birthdate = responseUser.getBirthDate();
        profileImageUrl = responseUser.getAvatarUrl();
        gender = responseUser.getGenderId();
        email = responseUser.getEmail();
    }

    public String getUid() {
        return uid;
    }

    public String getFullName() {
        return fullName;
    }

    @Override
    public String toString() {
        // Only the uid and full name appear, so email and birthdate stay out of logs built from
        // this string.
        return String.format("Instagram Profile: [%s, %s]", getUid(), getFullName());
    }

    @Override
    public int describeContents() {
        // No field is a file descriptor, so no special contents flag is reported.
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Strings first, in the exact order the Parcel constructor reads them back, with the int
        // gender written last.
        dest.writeString(uid);
        dest.writeString(fullName);
        dest.writeString(birthdate);
        dest.writeString(profileImageUrl);
        dest.writeString(email);
        dest.writeInt(gender);
    }

    /**
     * Reads in the same order writeToParcel wrote; adding a field means changing both places at
     * the same position.
     */
    private InstagramProfile(final Parcel in) {
        uid = in.readString();
        fullName = in.readString();
        birthdate = in.readString();
        profileImageUrl = in.readString();
        email = in.readString();
        gender = in.readInt();
    }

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
