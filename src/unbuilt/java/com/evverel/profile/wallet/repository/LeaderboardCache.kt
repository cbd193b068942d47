/*
 * Holds the country and friends leader lists in separate stores. Each list can be read, appended
 * to, or cleared together with the other.
 */
package com.evverel.profile.wallet.repository

import com.evverel.profile.wallet.data.LeaderboardLeaderDetails

interface LeaderboardCache {
    fun getLeadersCountry(): List<LeaderboardLeaderDetails>
    fun getLeadersFriends(): List<LeaderboardLeaderDetails>
    fun addNewLeadersCountry(list: List<LeaderboardLeaderDetails>)
    fun addNewLeadersFriends(list: List<LeaderboardLeaderDetails>)
    fun clear()
}
