/*
 * Wraps a user for the hashtags row, reading and removing entries through the user's hashtag list
 * and exposing whether the profile is the user's own.
 */
package com.evverel.features.profile;

import androidx.annotation.NonNull;

import com.evverel.features.profile.hashtags.HashtagUtils;
import com.evverel.model.domain.user.User;

import java.util.List;

class ProfileHashtags implements ProfileItem {
  private final User user;

  public ProfileHashtags(User user) {
    this.user = user;
  }

  @Override
  public ProfileAdapterItemType type() {
    return ProfileAdapterItemType.HASHTAGS;
  }

  /**
   * The tag is passed through prepareHashtagForSaving before removal; when nothing matches, the
   * list stays unchanged.
   */
  public void setHashtagToRemove(@NonNull String hashtag) {
    user.getHashtags().remove(HashtagUtils.prepareHashtagForSaving(hashtag));
  }

  public List<String> getProfileHashtags() {
    return user.getHashtags();
  }

  public boolean isSelfProfile() {
    return user.isSelfProfile();
  }
}
