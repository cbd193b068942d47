/*
 * Holds one Boolean, isAvailable, that is fixed once the object is built.
 */
package com.evverel.network.response

data class RewardVideoAvailableResponse(
        val isAvailable: Boolean
)
