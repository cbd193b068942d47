/*
 * Defines how a newly loaded page of leaderboard entries is adjusted against the entries already
 * held.
 */
package com.evverel.profile.wallet.filter

import com.evverel.network.response.leaders.LeaderDetails

interface LeaderboardItemFilter {
    fun filterList(oldItem: List<LeaderDetails>, newItems: List<LeaderDetails>): List<LeaderDetails>
}
