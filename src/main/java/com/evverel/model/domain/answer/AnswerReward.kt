/*
 * Carries a reward amount, a total and an optional reason for a partial reward.
 */
package com.evverel.model.domain.answer

data class AnswerReward(
    val rewardAmount: Int,
    val total: Int,
    val partialRewardReason: String?
)
