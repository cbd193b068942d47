/*
 * Keeps both leader lists in memory. New pages are appended after the existing entries.
 */
package com.evverel.profile.wallet.repository

import com.evverel.profile.wallet.data.LeaderboardLeaderDetails

class LocalLeaderboardCache : LeaderboardCache {
    private val countryList = mutableListOf<LeaderboardLeaderDetails>()
    private val friendsList = mutableListOf<LeaderboardLeaderDetails>()
    /**
     * Returns the backing mutable list itself, so callers see later appends and clears.
     */
    override fun getLeadersCountry(): List<LeaderboardLeaderDetails> = countryList
    override fun getLeadersFriends(): List<LeaderboardLeaderDetails> = friendsList
    override fun addNewLeadersCountry(list: List<LeaderboardLeaderDetails>) {
        // Appends with no duplicate check. Loading the same page twice would store it twice.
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
