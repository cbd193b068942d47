/*
 * Sends a coin count for a question id and reports either the reward result or an API error
 * through DataCallback.
 */
package com.evverel.features.answer.reward

import com.evverel.model.domain.answer.AnswerReward
import com.evverel.network.error.APIError

interface RewardWidgetRepository {

    fun sendReward(questionId: String, coins: Int, callback: DataCallback)

    interface DataCallback {

        fun onRewardSentSuccess(answerReward: AnswerReward)

        fun onRewardSentError(error: APIError)
    }
}
