/*
 * Looks up the avatar, name, uid and verified-badge views of one friends-list row once, then fills
 * them from a User each time the row is rebound.
 */
package com.evverel.custom.mention;

import android.view.View;
import android.widget.TextView;

import com.evverel.R;
import com.evverel.custom.networkImage.EvveRelDraweeView;
import com.evverel.models.user.User;
import com.evverel.utils.UrlUtilities;

public class MentionUserViewHolder {

    private final EvveRelDraweeView mUserAvatar;
    private final TextView mFullName;
    private final TextView mUserId;
    private final View mVerifiedBadge;

    public MentionUserViewHolder(View view) {
        mUserAvatar = (EvveRelDraweeView) view.findViewById(R.id.imageViewFriendThumb);
        mFullName = (TextView) view.findViewById(R.id.textViewFriendFullName);
        mUserId = (TextView) view.findViewById(R.id.textViewFriendUserId);
        mVerifiedBadge = view.findViewById(R.id.imageViewFriendsListVerified);
    }

    public void setUser(User aUser) {
        // The placeholder is set before the avatar URI, so the empty-avatar drawable shows while
        // the thumbnail loads, and a recycled row does not keep the previous user's placeholder.
        mUserAvatar.setPlaceholder(R.drawable.ic_empty_avatar);
        mUserAvatar.setImageURI(UrlUtilities.parse(aUser.getAvatarThumbnail()));
        mFullName.setText(aUser.getFullName());
        mUserId.setText(aUser.getUid());
        // GONE rather than INVISIBLE, so the badge takes no space for unverified users.
        mVerifiedBadge.setVisibility(aUser.isVerified() ? View.VISIBLE : View.GONE);

    }
}
