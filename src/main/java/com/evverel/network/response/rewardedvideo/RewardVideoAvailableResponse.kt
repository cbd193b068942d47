/*
 * Wraps a private availability flag that is read only through isAvailable().
 */
package com.evverel.network.response.rewardedvideo

data class RewardVideoAvailableResponse(private val isAvailable: Boolean) {
    fun isAvailable() = isAvailable
}
