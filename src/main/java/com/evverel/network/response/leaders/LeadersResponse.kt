/*
 * Pairs a page of LeaderDetails with a hasMore flag.
 */
package com.evverel.network.response.leaders

data class LeadersResponse(
    val leaders: List<LeaderDetails>,
    val hasMore: Boolean
)
