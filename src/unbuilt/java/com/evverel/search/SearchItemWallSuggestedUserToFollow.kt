/*
 * Same item as its parent but reports the empty-view user-to-follow type, with the same uid-hash
 * id.
 */
package com.evverel.search

import com.evverel.follow.UserToFollow

class SearchItemWallSuggestedUserToFollow(userToFollow: UserToFollow) : SearchItemSuggestedUserToFollow(userToFollow) {

    override fun getViewType(): ViewType = ViewType.EMPTY_VIEW_USER_TO_FOLLOW

    override fun getItemId(): Int = userToFollow.uid.hashCode()
}
