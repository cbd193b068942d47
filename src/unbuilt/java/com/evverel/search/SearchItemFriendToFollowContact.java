/*
 * Keeps the user and uid-hash id of its parents but reports FRIEND_TO_FOLLOW_CONTACT as its view
 * type.
 */
package com.evverel.search;

import com.evverel.model.domain.user.User;

class SearchItemFriendToFollowContact extends SearchItemFriendToFollow {

    SearchItemFriendToFollowContact(User user) {
        super(user);
    }

    @Override
    ViewType getViewType() {
        return ViewType.FRIEND_TO_FOLLOW_CONTACT;
    }
}
