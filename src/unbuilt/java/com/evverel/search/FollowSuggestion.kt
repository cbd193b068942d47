/*
 * Holds one suggested user's profile data and serves its status and badge through
 * UserStatusHolder; any positive verifiedAccount value counts as verified.
 */
package com.evverel.search

import com.evverel.model.domain.user.UserStatusHolder

data class FollowSuggestion(
        val fullName: String,
        val avatarThumbUrl: String?,
        val active: Boolean,
        val verifiedAccount: Int,
        val userStatus: String,
        private val userBadge: String?,
        val uid: String,
        val lang: String?
) : UserStatusHolder {

    val isVerified: Boolean
        get() = verifiedAccount > 0

    override fun getStatus(): String = userStatus

    override fun getVipBadge(): String? = userBadge
}
