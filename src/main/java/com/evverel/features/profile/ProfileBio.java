/*
 * Immutable snapshot of a user's bio, web site, location and own-profile flag for the profile
 * list's BIO row. Null text fields become empty strings, so readers never get null.
 */
package com.evverel.features.profile;

import androidx.annotation.NonNull;

import com.evverel.model.domain.user.User;

class ProfileBio implements ProfileItem {

    private final String bio;
    private final String web;
    private final String location;
    private final boolean isSelfProfile;

    ProfileBio(@NonNull User user) {
        this(user.getBio(), user.getWebSite(), user.getLocation(), user.isSelfProfile());
    }

    private ProfileBio(String bio, String web, String location, boolean isSelfProfile) {
        // Empty-string defaults let callers test for missing text with isEmpty alone.
        this.bio = bio == null ? "" : bio;
        this.web = web == null ? "" : web;
        this.location = location == null ? "" : location;
        this.isSelfProfile = isSelfProfile;
    }

    String getBio() {
        return bio;
    }

    String getLocation() {
        return location;
    }

    String getWeb() {
        return web;
    }

    @Override
    public ProfileAdapterItemType type() {
        return ProfileAdapterItemType.BIO;
    }

    public boolean isSelfProfile() {
        return isSelfProfile;
    }
}
