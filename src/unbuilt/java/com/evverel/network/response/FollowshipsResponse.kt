/*
 * Reply holding a followships count whose constructor default is zero.
 */
package com.evverel.network.response

data class FollowshipsResponse(val followships: Int = 0)
