/*
 * Wraps a FollowSuggestion as a PYMK search list row and can convert it into a User.
 */
package com.evverel.features.search

import com.evverel.model.domain.user.User

class SearchItemPYMK(val followSuggestion: FollowSuggestion) : SearchItem() {
    internal override fun getItemId(): Int {
        // The id is the hash of the uid, so two different uids can produce the same id.
        return followSuggestion.uid.hashCode()
    }

    internal override fun getViewType(): ViewType {
        return ViewType.PYMK
    }

    fun generateUser(): User {
        // The thumbnail URL is also used as the full avatar URL. A null thumbnail becomes an empty
        // string, and a null lang falls back to "en".
        return User(followSuggestion.uid,fullName = followSuggestion.fullName,
            avatarThumbUrl = followSuggestion.avatarThumbUrl ?: "",
            avatarUrl = followSuggestion.avatarThumbUrl ?: "",
            active = followSuggestion.active,
            userStatus = followSuggestion.userStatus,
            verifiedAccount = followSuggestion.verifiedAccount.toLong(),
            lang = followSuggestion.lang ?: "en")
    }
}
