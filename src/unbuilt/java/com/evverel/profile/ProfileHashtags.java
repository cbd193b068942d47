/*
 * Profile list item that exposes a User's hashtags and self-profile flag by reading the wrapped
 * User on every call.
 */
package com.evverel.profile;

import com.evverel.model.domain.user.User;
import com.evverel.profile.hashtags.HashtagUtils;

import java.util.List;

class ProfileHashtags implements ProfileItem {

    private final User user;

    public ProfileHashtags(final User user) {
        this.user = user;
    }

    @Override
    public ProfileAdapterItemType type() {
        return ProfileAdapterItemType.HASHTAGS;
    }

    public void setHashtagToRemove(final String hashtagToRemove) {
        // The tag is normalized with prepareHashtagForSaving first, so it matches the form in
        // which hashtags are stored.
        user.getHashtags().remove(HashtagUtils.prepareHashtagForSaving(hashtagToRemove));
    }

    public List<String> getProfileHashtags() {
        return user.getHashtags();
    }

    public boolean isSelfProfile() {
        return user.isSelfProfile();
    }
}
