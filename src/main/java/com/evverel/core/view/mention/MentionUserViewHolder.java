/*
 * Binds one user to a mention row. It looks up the avatar, name, username and verified-badge views
 * once from the inflated row. Each setUser call then refills all four views, so a recycled row
 * shows only the latest user.
 */
package com.evverel.core.view.mention;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.evverel.R;
import com.evverel.core.view.avatar.AvatarInitialsView;
import com.evverel.model.domain.user.User;

public class MentionUserViewHolder {

  private final AppCompatTextView fullNameTextView;
  private final AppCompatTextView usernameTextView;
  private final AvatarInitialsView userAvatarView;
  private final View verifiedBadge;

  public MentionUserViewHolder(View item) {
    userAvatarView = item.findViewById(R.id.imageViewFriendThumb);
    fullNameTextView = item.findViewById(R.id.textViewFriendFullName);
    usernameTextView = item.findViewById(R.id.textViewFriendUserId);
    verifiedBadge = item.findViewById(R.id.imageViewFriendsListVerified);
  }

  public AppCompatTextView fullNameTextView() {
    return fullNameTextView;
  }

  public AppCompatTextView usernameTextView() {
    return usernameTextView;
  }
  public View verifiedBadge() {
    return verifiedBadge;
  }

  public void setUser(User mentionedUser) {
    userAvatarView.setPlaceholder(R.drawable.ic_empty_avatar);
    userAvatarView.setImageUrl(mentionedUser.getAvatarThumbUrl());
    fullNameTextView.setText(mentionedUser.getFullName());
    usernameTextView.setText(mentionedUser.getUid());
    // GONE rather than INVISIBLE, so an unverified row reserves no space for the badge.
    verifiedBadge.setVisibility(mentionedUser.isVerified() ? View.VISIBLE : View.GONE);
  }
}
