/*
 * Represents a user in an answer's reward details list and adapts that user to follower handling
 * and status display. Follow state comes from followedByMe, which is the only mutable field.
 * markAsFollower rewrites that field on this same instance, so isFollower reports the new value
 * right after a follow toggle. Status and badge are exposed through UserStatusHolder.
 */
package com.evverel.model.domain.answer

import com.evverel.core.clickactions.FollowerItem
import com.evverel.features.answer.data.AnswerDetailsListData
import com.evverel.model.domain.user.UserStatusHolder

data class AnswerRewarder(
    val uid: String,
    val fullName: String,
    val avatarThumbUrl: String?,
    val online: Boolean?,
    val emoodjiId: Int?,
    val verifiedAccount: Int,
    val userStatus: String,
    val userBadge: String?,
    var followedByMe: Boolean,
    val rewardAmount: Int?,
    val blockedByMe: Boolean,
    val active: Boolean
) : AnswerDetailsListData, FollowerItem, UserStatusHolder {

    override val followerId get() = uid

    override val isFollower get() = followedByMe

    override fun markAsFollower(isFollower: Boolean) {
        followedByMe = isFollower
    }

    val uidWithPrefix: String get() = "@$uid"

    /**
     * Any positive value counts as verified, while zero or a negative value does not.
     */
    val isVerifiedAccount: Boolean get() = verifiedAccount > 0

    override val status: String get() = userStatus

    override val vipBadge: String? get() = userBadge
}
