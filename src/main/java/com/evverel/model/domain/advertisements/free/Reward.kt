/*
 * Carries a user's reward type and its active time window.
 */
package com.evverel.model.domain.advertisements.free

/**
 * Only userId lacks a default value and must always be passed.
 */
data class Reward(
    val activeSinceTs: Long = 0L,
    val activeToTs: Long = 0L,
    val rewardType: String = "",
    val userId: Int
)
