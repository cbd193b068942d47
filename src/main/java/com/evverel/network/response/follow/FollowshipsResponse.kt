/*
 * Carries a followships count, defaulting to zero, and extends ResponseError.
 */
package com.evverel.network.response.follow

import com.evverel.network.error.ResponseError

data class FollowshipsResponse(
    val followships: Int = 0
) : ResponseError()
