/*
 * Profile bio entry built from a User or from raw strings; null bio, website and location become
 * empty strings and are joined into one text block.
 */
package com.evverel.models.profile;

import android.support.annotation.NonNull;

import com.evverel.adapter.profile.ProfileAdapterItemType;
import com.evverel.models.user.User;

public class ProfileBio implements ProfileItem {

    private final String mBio;

    private final String mWeb;

    private final String mLocation;

    private final boolean mIsSelfProfile;

    /**
     * The four values are captured at construction, so later changes to the user's fields are not
     * reflected here.
     */
    public ProfileBio(@NonNull User user) {
        this(user.getBio(), user.getWebSite(), user.getLocation(), user.isSelfProfile());
    }

    public ProfileBio(String profileBio, String web, String location, boolean isSelfProfile) {
        mBio = profileBio == null ? "" : profileBio;
        mWeb = web == null ? "" : web;
        mLocation = location == null ? "" : location;
        mIsSelfProfile = isSelfProfile;
    }

    public String getProfileBio() {
        // Joins bio, location and website in that order with a blank line before each non-empty
        // part that follows text; e.g. bio "Hi", empty location, web "x.com" gives "Hi\n\nx.com",
        // and all empty gives "".
        StringBuilder builder = new StringBuilder(mBio);

        if(builder.length() > 0 && !mLocation.isEmpty()) {
            builder.append("\n\n");
        }
        builder.append(mLocation);
        if(builder.length() > 0 && !mWeb.isEmpty()) {
            builder.append("\n\n");
        }
        builder.append(mWeb);

        return builder.toString();
    }

    public boolean isSelfProfile() {return mIsSelfProfile;}

    public boolean isEmpty() {
        // True only when all three parts are empty, which is exactly when getProfileBio returns an
        // empty string.
        return mBio.isEmpty() && mWeb.isEmpty() && mLocation.isEmpty();
    }

    @Override
    public ProfileAdapterItemType type() {
        return ProfileAdapterItemType.BIO;
    }
}
