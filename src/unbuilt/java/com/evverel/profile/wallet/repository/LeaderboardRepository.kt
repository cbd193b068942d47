/*
 * Loads friends and country leaders page by page and reports each result through a Callback. It
 * also exposes the already loaded lists and whether more pages remain.
 */
package com.evverel.profile.wallet.repository

import com.evverel.network.error.APIError
import com.evverel.profile.wallet.data.LeaderboardLeaderDetails

interface LeaderboardRepository {
    fun fetchLeadersByFriends(callback: Callback)
    fun fetchLeadersByCountry(callback: Callback)
    fun getLeadersFriend(): List<LeaderboardLeaderDetails>
    fun getLeadersCountry(): List<LeaderboardLeaderDetails>
    fun hasMoreLeadersByFriends(): Boolean
    fun hasMoreLeadersByCountry(): Boolean
    fun clear()

    /**
     * Exactly one of these is called per fetch, depending on whether the response held a result or
     * an error.
     */
    interface Callback {
        fun onLoadingError(error: APIError)
        fun onLeadersLoaded(leaders: List<LeaderboardLeaderDetails>)
    }
    
}
