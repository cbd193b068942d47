/*
 * Immutable row for one suggested user in the follow-suggestions list; isFollowedByMe simply
 * returns followedByMe.
 */
package com.evverel.features.follow

data class UserToFollow(
    val uid: String,
    val fullName: String,
    val verifiedAccount: Int,
    val userStatus: String,
    val userBadge: String?,
    val avatarThumbUrl: String?,
    val emoodjiId: Int?,
    val followedByMe: Boolean,
    val isFavorite: Boolean
) : FollowSuggestionsListItem {
    val isFollowedByMe: Boolean
        get() = followedByMe
}
