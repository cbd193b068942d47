/*
 * Shows a suggested user as a followable row by converting the suggestion into a User for
 * applyUser, and tags follows with the search suggestion sources.
 */
package com.evverel.search

import android.view.View
import com.evverel.model.domain.user.User
import com.evverel.network.request.follow.FollowSource

open class ViewHolderSuggestedUserToFollow(itemView: View) : ViewHolderFriendToFollow(itemView) {

    /**
     * Each User field is copied from the suggestion, except that a null avatar URL becomes an
     * empty string, a null emoodji id becomes 0, and isActive is always true.
     */
    fun applyFollowSuggestion(searchItem: SearchItemSuggestedUserToFollow) {
        applyUser(
            User(
                uid = searchItem.getUserToFollow().getUid(),
                avatarThumbUrl = searchItem.getUserToFollow().getAvatarThumbUrl() ?: "",
                fullName = searchItem.getUserToFollow().getFullName(),
                isActive = true,
                followedByMe = searchItem.getUserToFollow().getFollowedByMe(),
                verifiedAccount = searchItem.getUserToFollow().getVerifiedAccount(),
                userStatus = searchItem.getUserToFollow().getUserStatus(),
                isFavorite = searchItem.getUserToFollow().isFavorite(),
                emoodjiId = searchItem.getUserToFollow().getEmoodjiId() ?: 0
            )
        )
    }

    override fun getFollowSource(): FollowSource {
        return FollowSource.FOLLOW_SUGGEST_SEARCH
    }

    override fun getProfileFollowSource(): FollowSource {
        return FollowSource.FOLLOW_SUGGEST_SEARCH_TO_PROFILE
    }
}
