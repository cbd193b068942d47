/*
 * Contract for sending a pending reward for a question; the outcome arrives through DataCallback.
 */
package com.evverel.answer.reward

import com.evverel.model.domain.answer.AnswerReward
import com.evverel.network.error.APIError

interface RewardWidgetRepository {
    fun sendReward(questionId: String, newCoins: Int, callback: DataCallback)

    interface DataCallback {
        fun onRewardSentSuccess(answerReward: AnswerReward)

        fun onRewardSentError(error: APIError)
    }
}
