/*
 * Uses the same uid-hash id as its parent but reports EMPTY_VIEW_USER_TO_FOLLOW, so the adapter
 * gives it that view type.
 */
package com.evverel.features.search

import com.evverel.features.follow.UserToFollow

class SearchItemWallSuggestedUserToFollow(userToFollow: UserToFollow) : SearchItemSuggestedUserToFollow(userToFollow) {
    protected override fun getItemId(): Int {
        return userToFollow.uid.hashCode()
    }

    internal override fun getViewType(): ViewType {
        return ViewType.EMPTY_VIEW_USER_TO_FOLLOW
    }
}
