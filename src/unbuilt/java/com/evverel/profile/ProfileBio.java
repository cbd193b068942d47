/*
 * Immutable profile list item holding a user's bio, website, location and self-profile flag. The
 * values are read from the User once, at construction, so later changes to that User are not
 * reflected here.
 */
package com.evverel.profile;

import com.evverel.model.domain.user.User;

class ProfileBio implements ProfileItem {

    private final String bio;
    private final String web;
    private final String location;
    private final boolean isSelfProfile;

    ProfileBio(final User user) {
        this(user.getBio(), user.getWebSite(), user.getLocation(), user.isSelfProfile());
    }

    private ProfileBio(String bio, String web, String location, boolean selfProfile) {
        // Null fields become empty strings, so the getters never return null.
        this.bio = (bio != null) ? bio : "";
        this.web = (web != null) ? web : "";
        this.location = (location != null) ? location : "";
        isSelfProfile = selfProfile;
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

    public boolean isSelfProfile() {
        return isSelfProfile;
    }

    @Override
    public ProfileAdapterItemType type() {
        return ProfileAdapterItemType.BIO;
    }
}
