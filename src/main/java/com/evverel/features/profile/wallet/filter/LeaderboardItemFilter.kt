/*
 * Declares one operation that takes already held leaders plus newly arrived leaders and returns a
 * list.
 */
package com.evverel.features.profile.wallet.filter

import com.evverel.network.response.leaders.LeaderDetails

interface LeaderboardItemFilter {

    fun filterList(oldItem: List<LeaderDetails>, newItems: List<LeaderDetails>): List<LeaderDetails>
}
