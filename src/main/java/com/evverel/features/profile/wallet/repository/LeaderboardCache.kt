/*
 * Declares storage for two leader lists, country and friends, with whole-list reads, per-list
 * appends and one clear operation.
 */
package com.evverel.features.profile.wallet.repository

import com.evverel.features.profile.wallet.data.LeaderboardLeaderDetails

interface LeaderboardCache {
    fun getLeadersCountry(): List<LeaderboardLeaderDetails>

    fun getLeadersFriends(): List<LeaderboardLeaderDetails>
    fun addNewLeadersCountry(list: List<LeaderboardLeaderDetails>)
    fun addNewLeadersFriends(list: List<LeaderboardLeaderDetails>)
    fun clear()
}
