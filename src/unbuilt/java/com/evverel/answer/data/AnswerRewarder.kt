/*
 * Describes a user who rewarded an answer, and lets follow lists read and toggle whether the
 * viewer follows them.
 */
package com.evverel.answer.data

import com.evverel.core.adapter.clickactions.FollowerItem

data class AnswerRewarder(val uid: String?,
                          val fullName: String?,
                          val avatarThumbUrl: String?,
                          val online: Boolean?,
                          val emoodjiId: Int?,
                          private val verifiedAccount: Int,
                          private var followedByMe: Boolean,
                          val rewardAmount: Int?,
                          private val blockedByMe: Boolean,
                          val active: Boolean) : AnswerDetailsListData, FollowerItem {

    val uidWithPrefix: String
        get() = "@$uid"

    /**
     * Any positive verifiedAccount value counts as verified, while zero or negative does not.
     */
    val isVerifiedAccount: Boolean
        get() = verifiedAccount > 0

    override fun getFollowerId(): String? = uid

    override fun isFollower(): Boolean = followedByMe

    /**
     * Changes the follow flag in place, so this data class's equals and hashCode results change
     * too.
     */
    override fun markAsFollower(followedByMe: Boolean) {
        this.followedByMe = followedByMe
    }
}
