/*
 * Declares the two server calls behind rewarded videos, both reporting back through one Callback
 * with a result or an APIError.
 */
package com.evverel.earn.coins

import com.evverel.network.error.APIError

interface EarnCoinsRepository {

    fun fetchVideoAdIsAvailable(callback: Callback)

    fun sendWatchedVideoReward(source: String, callback: Callback)

    interface Callback {
        fun onEarnedCoins()
        fun onVideoAvailable(hasVideoQuota: Boolean)
        fun onLoadingError(error: APIError)
    }
}
