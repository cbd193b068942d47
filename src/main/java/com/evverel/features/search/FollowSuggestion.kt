/*
 * Holds one suggested account and exposes it as a UserStatusHolder by mapping status and vipBadge
 * onto userStatus and userBadge.
 */
package com.evverel.features.search

import com.evverel.model.domain.user.UserStatusHolder

data class FollowSuggestion(
    val fullName: String,
    val avatarThumbUrl: String?,
    val active: Boolean,
    val verifiedAccount: Int,
    val userStatus: String,
    val userBadge: String?,

    val uid: String,
    val lang: String?
) : UserStatusHolder {
    /**
     * Any positive verifiedAccount counts as verified; zero or negative does not.
     */
    val isVerified: Boolean get() = verifiedAccount > 0
    override val status: String get() = userStatus
    override val vipBadge: String? get() = userBadge
}
