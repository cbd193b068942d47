/*
 * Displays one suggested user by turning a UserToFollow into a User and passing it to the
 * inherited friend-row binding. It supplies suggestion-specific follow sources and shows no
 * disabled overlay.
 */
package com.evverel.follow.adapter.viewholders

import android.view.View
import com.evverel.follow.UserToFollow
import com.evverel.model.domain.user.User
import com.evverel.network.request.follow.FollowSource
import com.evverel.search.BaseViewHolderFriend

class FollowSuggestionsUserViewHolder(view: View) : BaseViewHolderFriend(view, false) {

    fun applyFollowSuggestion(userToFollow: UserToFollow) {
        // Missing suggestion fields are filled in: a null avatar URL becomes an empty string, a
        // null emoodjiId becomes 0, and canFollowMe is always true.
        applyUser(
            User(
                id = userToFollow.uid,
                avatarUrl = userToFollow.avatarThumbUrl.orEmpty(),
                nickname = userToFollow.fullName,
                canFollowMe = true,
                followedByMe = userToFollow.followedByMe,
                isVerified = userToFollow.verifiedAccount,
                isFavorite = userToFollow.isFavorite,
                emoodjiId = userToFollow.emoodjiId ?: 0
            )
        )
    }

    override val followSource: FollowSource
        get() = FollowSource.FOLLOW_SUGGEST_SINGLE

    override val profileFollowSource: FollowSource
        get() = FollowSource.FOLLOW_SUGGEST_TO_PROFILE

    //Not supported for now
    override fun showDisabledOverlay() {

    }

    override fun hideDisabledOverlay() {

    }
}
