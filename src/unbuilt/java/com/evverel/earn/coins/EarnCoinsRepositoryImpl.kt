/*
 * Turns two network requests into callbacks: one checks whether a rewarded video is available, the
 * other reports a watched video for a source screen name. No state is shared between calls.
 */
package com.evverel.earn.coins

import com.evverel.network.request.rewardedvideo.RewardedVideoAvailableRequest
import com.evverel.network.request.rewardedvideo.RewardedVideoEarnedRequest
import com.evverel.network.response.rewardedvideo.RewardVideoAvailableResponse
import com.evverel.network.utils.ResponseWrapper

class EarnCoinsRepositoryImpl : EarnCoinsRepository {

    override fun fetchVideoAdIsAvailable(callback: EarnCoinsRepository.Callback) {
        val apiTask = RewardedVideoAvailableRequest { responseWrapper: ResponseWrapper<RewardVideoAvailableResponse> ->
            responseWrapper.result?.let {
                callback.onVideoAvailable(it.isAvailable)
            }
        }

        apiTask.execute()
    }

    override fun sendWatchedVideoReward(srcScreenName: String, callback: EarnCoinsRepository.Callback) {
        val apiTask = RewardedVideoEarnedRequest(srcScreenName) { responseWrapper ->
            if (responseWrapper.result != null) {
                callback.onEarnedCoins()
            } else {
                // Errors reach onLoadingError only when result is null; if error is also null, no
                // callback fires.
                responseWrapper.error?.let { callback.onLoadingError(it) }
            }
        }

        apiTask.execute()
    }
}
