/*
 * Holds the Instagram user details from a new-user login response so signup can be pre-filled. It
 * is built from the User in a LoginResponse and exposes its fields through the SocialProfile
 * getters. It implements Parcelable, writing and reading the same six fields in a fixed order.
 */
package com.evverel.features.social.instagram;

import android.os.Parcel;
import android.os.Parcelable;

import com.evverel.features.signup.SocialProfile;
import com.evverel.model.domain.user.User;
import com.evverel.network.response.auth.LoginResponse;

public class InstagramProfile extends SocialProfile implements Parcelable {
    private final String uid;
    private final String fullName;
    private final String profileImageUrl;
    private final String birthdate;
    private final String email;
    private int gender;

    /**
     * Package-private; InstagramConnector builds it from the login response of a new user.
     */
    InstagramProfile(LoginResponse loginResult) {
        User user = loginResult.getUser();
        this.uid = user.getUid();
        this.fullName = user.getFullName();
        this.birthdate = user.getBirthDate();
        this.profileImageUrl = user.getAvatarUrl();
        this.gender = user.getGenderId();
        this.email = user.getEmail();
    }

    public String getUid() {
        return uid;
    }

    public String getFullName() {
        return fullName;
    }

    public String getProfileImageUrl() {
        return profileImageUrl;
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

    @Override
    public String toString() {
        // Only uid and full name are shown, for example "Instagram Profile: [42, Jane Doe]".
        return String.format("Instagram Profile: [%s, %s]", uid, fullName);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the contents flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Fields are written in this order, with birthdate before profileImageUrl unlike their
        // declaration order, and the Parcel constructor must read them back in exactly the same
        // order.
        parcel.writeString(uid);
        parcel.writeString(fullName);
        parcel.writeString(birthdate);
        parcel.writeString(profileImageUrl);
        parcel.writeString(email);
        parcel.writeInt(gender);
    }

    private InstagramProfile(Parcel in) {
        uid = in.readString();
        fullName = in.readString();
        birthdate = in.readString();
        profileImageUrl = in.readString();
        email = in.readString();
        gender = in.readInt();
    }

    /**
     * Required by Parcelable: Android uses it to rebuild profiles, and arrays of profiles, from a
     * Parcel through the private constructor.
     */
    public static final Parcelable.Creator<InstagramProfile> CREATOR = new Parcelable.Creator<InstagramProfile>() {
        @Override
        public InstagramProfile createFromParcel(Parcel parcel) {
            return new InstagramProfile(parcel);
        }

        @Override
        public InstagramProfile[] newArray(int i) {
            return new InstagramProfile[i];
        }
    };
}
