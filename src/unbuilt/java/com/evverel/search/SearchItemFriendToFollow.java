/*
 * Reuses the friend row with its uid-hash id but reports FRIEND_TO_FOLLOW, so isFriendWithId is
 * false for it.
 */
package com.evverel.search;

import com.evverel.model.domain.user.User;

class SearchItemFriendToFollow extends SearchItemFriend {

    SearchItemFriendToFollow(User user) {
        super(user);
    }

    @Override
    ViewType getViewType() {
        return ViewType.FRIEND_TO_FOLLOW;
    }
}
