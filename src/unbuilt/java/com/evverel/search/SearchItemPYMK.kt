/*
 * Wraps a FollowSuggestion as a search list item whose id is the hash of the suggestion's uid, so
 * different uids can still share an id. generateUser turns the suggestion into a User and fills
 * the fields the suggestion lacks with null, false or zero.
 */
package com.evverel.search

import com.evverel.model.domain.user.User

class SearchItemPYMK(val followSuggestion: FollowSuggestion) : SearchItem() {

    override fun getItemId(): Int {
        return followSuggestion.uid.hashCode()
    }

    override fun getViewType(): ViewType {
        return ViewType.PYMK
    }

    fun generateUser(): User {
        // The avatar thumbnail URL fills two image fields and becomes an empty string when absent;
        // a missing lang becomes "en", and verifiedAccount is widened to Long.
        return User(followSuggestion.uid,
                null,
                null,
                followSuggestion.avatarThumbUrl.orEmpty(),
                followSuggestion.avatarThumbUrl.orEmpty(),
                followSuggestion.lang ?: "en",
                null,
                null,
                null,
                null,
                followSuggestion.fullName,
                null,
                null,
                false,
                followSuggestion.active,
                false,
                false,
                false,
                false,
                false,
                false,
                false,
                false,
                false,
                false,
                false,
                false,
                false,
                0,
                0,
                0,
                0,
                0,
                0,
                followSuggestion.verifiedAccount.toLong(),
                followSuggestion.userStatus,
                null,
                false,
                0,
                0,
                0,
                0,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                false,
                false
        )
    }
}
