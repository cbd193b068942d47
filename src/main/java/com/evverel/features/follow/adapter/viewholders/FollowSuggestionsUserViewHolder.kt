/*
 * Shows a suggested user by reusing the friend row holder from search: it converts the suggestion
 * into a User and tags follow actions with suggestion-specific sources.
 */
package com.evverel.features.follow.adapter.viewholders

import android.view.View
import com.evverel.features.follow.UserToFollow
import com.evverel.features.search.BaseViewHolderFriend
import com.evverel.model.domain.user.User
import com.evverel.network.request.follow.FollowSource

class FollowSuggestionsUserViewHolder(view: View) : BaseViewHolderFriend(view, false) {

    /**
     * These two sources label follows started from this row; the base holder decides which one a
     * given action uses.
     */
    override fun getFollowSource(): FollowSource {
        return FollowSource.FOLLOW_SUGGEST_SINGLE
    }

    override fun getProfileFollowSource(): FollowSource {
        return FollowSource.FOLLOW_SUGGEST_TO_PROFILE
    }

    fun applyFollowSuggestion(userToFollow: UserToFollow) {
        // A null avatar URL becomes an empty string and a null emoodjiId becomes 0, active is
        // always true, and friend is set from followedByMe, so the row reflects the current follow
        // state.
        applyUser(
                User(uid = userToFollow.uid,
                        fullName = userToFollow.fullName,
                        active = true,
                        verifiedAccount = userToFollow.verifiedAccount.toLong(),
                        avatarThumbUrl = userToFollow.avatarThumbUrl ?: "",
                        emoodjiId = userToFollow.emoodjiId ?: 0,
                        friend = userToFollow.followedByMe,
                        isFavorite = userToFollow.isFavorite)
        )
    }

    /**
     * Both overlay hooks are left empty, so this holder draws no disabled overlay of its own.
     */
    override fun showDisabledOverlay() {
        // no op
    }

    override fun hideDisabledOverlay() {
        // no op
    }
}
