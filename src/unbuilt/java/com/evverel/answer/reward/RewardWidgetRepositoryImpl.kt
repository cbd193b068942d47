/*
 * Sends rewards with RewardsAnswersRequest and routes the response wrapper to the callback.
 */
package com.evverel.answer.reward

import com.evverel.network.request.answer.RewardsAnswersRequest

class RewardWidgetRepositoryImpl : RewardWidgetRepository {

    override fun sendReward(questionId: String, newCoins: Int, callback: RewardWidgetRepository.DataCallback) {
        RewardsAnswersRequest(questionId, newCoins) { wrapper ->
            if (wrapper.result != null) {
                callback.onRewardSentSuccess(wrapper.result)
            } else if (wrapper.error != null) {
                callback.onRewardSentError(wrapper.error)
            }
        }.execute()
    }
}
