/*
 * A further friend-to-follow row that reports FRIEND_TO_FOLLOW_CONTACT, letting it take its own
 * layout.
 */
package com.evverel.features.search;

import androidx.annotation.NonNull;

import com.evverel.model.domain.user.User;

class SearchItemFriendToFollowContact extends SearchItemFriendToFollow {

	SearchItemFriendToFollowContact(@NonNull User user) {
		super(user);
	}

	@Override
	ViewType getViewType() {
		return ViewType.FRIEND_TO_FOLLOW_CONTACT;
	}
}
