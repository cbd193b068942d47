/*
 * Suggested-user row that reports follows as search suggestions and binds a suggestion by turning
 * it into a User.
 */
package com.evverel.features.search

import android.view.View
import com.evverel.model.domain.user.User
import com.evverel.network.request.follow.FollowSource

open class ViewHolderSuggestedUserToFollow(view: View) : ViewHolderFriendToFollow(view) {

    fun applyFollowSuggestion(searchItem: SearchItemSuggestedUserToFollow) {
        // Builds a User that is always marked active and maps followed-by-me to friend. A missing
        // avatar URL becomes an empty string and a missing emoji id becomes 0.
        applyUser(
            User(
                uid = searchItem.userToFollow.uid,
                fullName = searchItem.userToFollow.fullName,
                active = true,
                verifiedAccount = searchItem.userToFollow.verifiedAccount.toLong(),
                userStatus = searchItem.userToFollow.userStatus,
                avatarThumbUrl = searchItem.userToFollow.avatarThumbUrl ?: "",
                emoodjiId = searchItem.userToFollow.emoodjiId ?: 0,
                friend = searchItem.userToFollow.followedByMe,
                isFavorite = searchItem.userToFollow.isFavorite,
            ),
        )
    }

    override fun getFollowSource(): FollowSource {
        return FollowSource.FOLLOW_SUGGEST_SEARCH
    }

    override fun getProfileFollowSource(): FollowSource {
        return FollowSource.FOLLOW_SUGGEST_SEARCH_TO_PROFILE
    }

}
