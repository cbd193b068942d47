/*
 * Builds a network request from the question id and coin count, runs it, and passes the wrapper's
 * result or error to the callback.
 */
package com.evverel.features.answer.reward

import com.evverel.network.request.answer.RewardsAnswersRequest

class RewardWidgetRepositoryImpl : RewardWidgetRepository {

    override fun sendReward(questionId: String, coins: Int, callback: RewardWidgetRepository.DataCallback) {
        RewardsAnswersRequest(questionId, coins) { wrapper ->
            val result = wrapper.result
            // A result wins over an error. If both are null, the callback is never called.
            if (result != null) {
                callback.onRewardSentSuccess(result)
            } else {
                val error = wrapper.error
                if (error != null) {
                    callback.onRewardSentError(error)
                }
            }
        }.execute()
    }
}
