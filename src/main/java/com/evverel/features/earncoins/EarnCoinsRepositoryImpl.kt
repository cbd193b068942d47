/*
 * Implements the repository with one network request per call, each started with execute and
 * mapping its response onto the shared callback. A response with a result wins; only when the
 * result is null is the error passed to onEarnCoinsError, and a response with neither triggers no
 * callback.
 */
package com.evverel.features.earncoins

import com.evverel.network.request.rewardedvideo.RewardedVideoAvailableRequest
import com.evverel.network.request.rewardedvideo.RewardedVideoEarnedRequest
import com.evverel.network.response.rewardedvideo.RewardVideoAvailableResponse

class EarnCoinsRepositoryImpl : EarnCoinsRepository {
    override fun fetchVideoAdIsAvailable(callback: EarnCoinsRepository.Callback) {
        val request = RewardedVideoAvailableRequest(
            { response ->
                response.result?.let {
                    // The result is cast to RewardVideoAvailableResponse, whose isAvailable value
                    // decides whether the presenter loads an ad.
                    callback.onVideoAvailable((it as RewardVideoAvailableResponse).isAvailable())
                } ?: response.error?.let { error ->
                    callback.onEarnCoinsError(error)
                }
            }
        )
        request.execute()
    }

    override fun sendWatchedVideoReward(sourceScreenName: String, callback: EarnCoinsRepository.Callback) {
        val request = RewardedVideoEarnedRequest(
            sourceScreenName,
            { response ->
                response.result?.let {
                    // Only the presence of a result matters here; its content is not read.
                    callback.onEarnedCoins()
                } ?: response.error?.let { error ->
                    callback.onEarnCoinsError(error)
                }
            }
        )
        request.execute()
    }
}
