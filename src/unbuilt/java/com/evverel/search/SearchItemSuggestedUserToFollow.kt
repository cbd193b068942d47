/*
 * Open list item wrapping a UserToFollow, with the uid's hash as its id.
 */
package com.evverel.search

import com.evverel.follow.UserToFollow

open class SearchItemSuggestedUserToFollow(val userToFollow: UserToFollow) : SearchItem() {

    override fun getViewType(): ViewType = ViewType.USER_TO_FOLLOW

    override fun getItemId(): Int = userToFollow.uid.hashCode()
}
