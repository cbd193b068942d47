/*
 * Models one ranked leader as an open class that hand-writes the copy, equals and hashCode a data
 * class would generate, so it can still be subclassed. It satisfies UserStatusHolder by returning
 * userStatus as status and userBadge as vipBadge. Rank is the only mutable field, and it feeds
 * both equals and hashCode, so changing it changes both results.
 */
package com.evverel.network.response.leaders

import com.evverel.model.domain.user.UserStatusHolder

open class LeaderDetails(
    val uid: String,
    var rank: Int,
    val fullName: String?,
    val avatarThumbUrl: String?,
    val emoodjiId: Int?,
    val verifiedAccount: Int,
    val userStatus: String,
    val userBadge: String?,
    val likeCount: Int,
    val earnedLastDay: Int?,
    val earnedLastWeek: Int
) : UserStatusHolder {
    /**
     * Any positive verifiedAccount value counts as verified; zero and negative values do not.
     */
    fun isVerifiedAccount() = verifiedAccount > 0

    override val status: String
        get() = userStatus

    override val vipBadge: String?
        get() = userBadge

    /**
     * Always builds a plain LeaderDetails, so a subclass instance loses its subclass; each
     * argument defaults to this object's current value.
     */
    fun copy(
        uid: String = this.uid,
        rank: Int = this.rank,
        fullName: String? = this.fullName,
        avatarThumbUrl: String? = this.avatarThumbUrl,
        emoodjiId: Int? = this.emoodjiId,
        verifiedAccount: Int = this.verifiedAccount,
        userStatus: String = this.userStatus,
        userBadge: String? = this.userBadge,
        likeCount: Int = this.likeCount,
        earnedLastDay: Int? = this.earnedLastDay,
        earnedLastWeek: Int = this.earnedLastWeek
    ): LeaderDetails = LeaderDetails(
        uid, rank, fullName, avatarThumbUrl, emoodjiId, verifiedAccount,
        userStatus, userBadge, likeCount, earnedLastDay, earnedLastWeek
    )

    /**
     * Compares all eleven fields, and the type check lets a subclass instance equal a base
     * instance.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is LeaderDetails) return false
        return uid == other.uid && rank == other.rank &&
            fullName == other.fullName &&
            avatarThumbUrl == other.avatarThumbUrl &&
            emoodjiId == other.emoodjiId && verifiedAccount == other.verifiedAccount &&
            userStatus == other.userStatus &&
            userBadge == other.userBadge && likeCount == other.likeCount &&
            earnedLastDay == other.earnedLastDay && earnedLastWeek == other.earnedLastWeek
    }

    override fun hashCode(): Int {
        // Folds the fields in declaration order with multiplier 31, e.g. a uid hash of 5 and rank
        // 2 give 157; a null field adds 0, so a null emoodjiId hashes like an id of 0.
        var result = uid.hashCode() * 31 + rank
        result = result * 31 + (fullName?.hashCode() ?: 0)
        result = result * 31 + (avatarThumbUrl?.hashCode() ?: 0)
        result = result * 31 + (emoodjiId ?: 0)
        result = result * 31 + verifiedAccount
        result = result * 31 + userStatus.hashCode()
        result = result * 31 + (userBadge?.hashCode() ?: 0)
        result = result * 31 + likeCount
        result = result * 31 + (earnedLastDay ?: 0)
        return result * 31 + earnedLastWeek
    }
}
