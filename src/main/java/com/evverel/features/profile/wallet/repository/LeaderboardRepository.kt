/*
 * Declares paged loading of the friends and country leaderboards. Each fetch reports through the
 * nested Callback with either the loaded list or a possibly null error. Getters return the held
 * lists, and the hasMore queries tell whether another fetch is allowed.
 */
package com.evverel.features.profile.wallet.repository

import com.evverel.features.profile.wallet.data.LeaderboardLeaderDetails
import com.evverel.network.error.APIError

interface LeaderboardRepository {
    interface Callback {
        fun onLeadersLoaded(list: List<LeaderboardLeaderDetails>)
        fun onLoadingError(error: APIError?)
    }

    fun fetchLeadersByFriends(callback: Callback)
    fun fetchLeadersByCountry(callback: Callback)

    fun getLeadersFriend(): List<LeaderboardLeaderDetails>

    fun getLeadersCountry(): List<LeaderboardLeaderDetails>
    fun hasMoreLeadersByFriends(): Boolean
    fun hasMoreLeadersByCountry(): Boolean
    fun clear()
}
