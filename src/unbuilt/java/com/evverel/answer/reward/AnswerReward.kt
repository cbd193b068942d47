/*
 * Holds a reward amount, the total, and an optional partial-reward reason.
 */
package com.evverel.answer.reward

data class AnswerReward(
        val rewardAmount: Int,
        val total: Int,
        val partialRewardReason: String?
)
