/*
 * Describes a typed reward active between two timestamps for a user.
 */
package com.evverel.advertisements.free

data class Reward(
    val activeSinceTs: Long,
    val activeToTs: Long,
    val rewardType: String?,
    private var userId: Int
)
