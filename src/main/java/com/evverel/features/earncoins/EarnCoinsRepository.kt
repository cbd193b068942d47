/*
 * Defines the backend calls for rewarded-video coins; both report through one Callback that
 * receives availability, a confirmed credit or an API error.
 */
package com.evverel.features.earncoins

import com.evverel.network.error.APIError

interface EarnCoinsRepository {
    fun fetchVideoAdIsAvailable(callback: Callback)
    fun sendWatchedVideoReward(sourceScreenName: String, callback: Callback)

    interface Callback {
        fun onVideoAvailable(isAvailable: Boolean)
        fun onEarnedCoins()
        fun onEarnCoinsError(apiError: APIError)
    }

}
