/*
 * Keeps the country and friends leader lists in memory as two mutable lists. Additions append in
 * call order, and clear empties both lists.
 */
package com.evverel.features.profile.wallet.repository

import com.evverel.features.profile.wallet.data.LeaderboardLeaderDetails

class LocalLeaderboardCache : LeaderboardCache {
    private val countryList = mutableListOf<LeaderboardLeaderDetails>()
    private val friendsList = mutableListOf<LeaderboardLeaderDetails>()

    /**
     * Returns the live backing list, not a copy, so later appends and clears show through to
     * anyone still holding it.
     */
    override fun getLeadersCountry(): List<LeaderboardLeaderDetails> = countryList

    override fun getLeadersFriends(): List<LeaderboardLeaderDetails> = friendsList

    override fun addNewLeadersCountry(list: List<LeaderboardLeaderDetails>) {
        countryList.addAll(list)
    }

    override fun addNewLeadersFriends(list: List<LeaderboardLeaderDetails>) {
        friendsList.addAll(list)
    }

    override fun clear() {
        countryList.clear()
        friendsList.clear()
    }
}
