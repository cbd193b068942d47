/*
 * One suggested user's profile and following state, usable directly as a row in the suggestions
 * list.
 */
package com.evverel.follow

data class UserToFollow(
    val uid: String,
    val fullName: String,
    val verifiedAccount: Int,
    val userStatus: String,
    private val userBadge: String?,
    val avatarThumbUrl: String?,
    val emoodjiId: Int?,
    val followedByMe: Boolean,
    val isFavorite: Boolean) : FollowSuggestionsListItem {

    val isFollowedByMe: Boolean
        get() {
            return followedByMe
        }
}
