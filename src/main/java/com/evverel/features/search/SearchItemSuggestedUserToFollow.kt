/*
 * Open search list row of type USER_TO_FOLLOW for a UserToFollow, keyed by the hash of its uid.
 */
package com.evverel.features.search

import com.evverel.features.follow.UserToFollow

open class SearchItemSuggestedUserToFollow(val userToFollow: UserToFollow) : SearchItem() {

    protected override fun getItemId(): Int {
        return userToFollow.uid.hashCode()
    }

    internal override fun getViewType(): ViewType {
        return ViewType.USER_TO_FOLLOW
    }
}
