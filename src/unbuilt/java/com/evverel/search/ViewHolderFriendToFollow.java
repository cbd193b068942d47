/*
 * A friend row that shows its follow button only for users who can be followed, with empty
 * disabled-overlay hooks.
 */
package com.evverel.search;

import android.view.View;

import com.evverel.model.domain.user.User;

public class ViewHolderFriendToFollow extends BaseViewHolderFriend {

    ViewHolderFriendToFollow(final View itemView) {
        super(itemView);
    }

    @Override
    protected void applyUserToFollowView(final User friend) {
        super.applyUserToFollowView(friend);

        // The button is visible only for an active user who is neither already a friend nor the
        // viewer's own profile. Every other case sets it to GONE, so it takes no layout space.
        if (!friend.isFriend() && friend.isActive() && !friend.isSelfProfile()) {
            followView.setVisibility(View.VISIBLE);
        } else {
            followView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void showDisabledOverlay() {
    }

    @Override
    protected void hideDisabledOverlay() {
    }

}
