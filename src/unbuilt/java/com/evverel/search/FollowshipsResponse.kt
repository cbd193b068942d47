/*
 * Wraps a single followship count that defaults to zero.
 */
package com.evverel.search

data class FollowshipsResponse(
        val followships: Int = 0
)
