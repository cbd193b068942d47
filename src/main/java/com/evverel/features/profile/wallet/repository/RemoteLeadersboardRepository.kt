/*
 * Loads friends and country leaderboards page by page and keeps every loaded page in a
 * LeaderboardCache. A fetch marks that board's request state as loading, then sends a request
 * whose first argument is the number of leaders already cached. When the response arrives,
 * LeaderboardCallback clears the loading flag. On success it runs the filter over the cached and
 * new leaders, converts the result, stores hasMore, appends the result to the cache and notifies
 * the caller. Because the cache size drives the next request, cache contents and paging stay tied
 * together.
 */
package com.evverel.features.profile.wallet.repository

import com.evverel.features.profile.wallet.data.LeaderboardLeaderDetails
import com.evverel.features.profile.wallet.filter.LeaderboardItemFilter
import com.evverel.features.profile.wallet.state.request.LeaderboardRequestState
import com.evverel.network.request.leaders.FetchLeadersCountryRequest
import com.evverel.network.request.leaders.FetchLeadersFriendsRequest
import com.evverel.network.response.leaders.LeaderDetails
import com.evverel.network.response.leaders.LeadersResponse
import com.evverel.network.utils.ResponseWrapper
import com.evverel.network.utils.callback.NetworkActionCallback

class RemoteLeadersboardRepository : LeaderboardRepository {
    /**
     * Applied to every successful page together with the cached list of the same board, before
     * conversion.
     */
    private val filter: LeaderboardItemFilter
    private val leaderboardCache: LeaderboardCache
    /**
     * Each board has its own state, so a load running on one board does not block canLoadMore on
     * the other.
     */
    private val friendsLeaderboardRequestState: LeaderboardRequestState
    private val countryLeaderboardRequestState: LeaderboardRequestState

    constructor(
        filter: LeaderboardItemFilter,
        leaderboardCache: LeaderboardCache,
        friendsLeaderboardRequestState: LeaderboardRequestState,
        countryLeaderboardRequestState: LeaderboardRequestState
    ) {
        this.filter = filter
        this.leaderboardCache = leaderboardCache
        this.friendsLeaderboardRequestState = friendsLeaderboardRequestState
        this.countryLeaderboardRequestState = countryLeaderboardRequestState
    }

    override fun fetchLeadersByFriends(callback: LeaderboardRepository.Callback) {
        // Marks the board busy before sending, so hasMoreLeadersByFriends returns false until the
        // response resets the flag.
        friendsLeaderboardRequestState.setIsLoading(true)
        // The count of cached friends leaders is passed first, so it grows with each appended page
        // and falls back to zero after clear(); with 50 cached, the request carries 50 and a limit
        // of 25.
        val request = FetchLeadersFriendsRequest(
            leaderboardCache.getLeadersFriends().size,
            SERVICE_DATA_LIMIT,
            LeaderboardCallback(callback, true)
        )
        request.execute()
    }

    override fun fetchLeadersByCountry(callback: LeaderboardRepository.Callback) {
        countryLeaderboardRequestState.setIsLoading(true)
        val request = FetchLeadersCountryRequest(
            leaderboardCache.getLeadersCountry().size,
            callback = LeaderboardCallback(callback, false)
        )
        request.execute()
    }

    /**
     * Only the loading flag changes here; hasMore is updated separately, and only when a response
     * succeeds.
     */
    private fun resetLoading(isForFriendsLeaderboard: Boolean) {
        if (isForFriendsLeaderboard) friendsLeaderboardRequestState.setIsLoading(false) else countryLeaderboardRequestState.setIsLoading(false)
    }

    override fun getLeadersFriend(): List<LeaderboardLeaderDetails> = leaderboardCache.getLeadersFriends()

    override fun getLeadersCountry(): List<LeaderboardLeaderDetails> = leaderboardCache.getLeadersCountry()

    override fun hasMoreLeadersByFriends(): Boolean = friendsLeaderboardRequestState.canLoadMore()

    override fun hasMoreLeadersByCountry(): Boolean = countryLeaderboardRequestState.canLoadMore()

    /**
     * Empties the cached lists but leaves both request states untouched, so the hasMore values
     * from the last responses remain.
     */
    override fun clear() {
        leaderboardCache.clear()
    }

    /**
     * One instance is made per request, and the flag picks which board's cache and request state
     * the response updates. As an inner class it uses the repository's filter, cache and states.
     */
    private inner class LeaderboardCallback(
        private val callback: LeaderboardRepository.Callback,
        private val isFriendsLeaderboard: Boolean
    ) : NetworkActionCallback<LeadersResponse> {

        override fun onNetworkActionDone(response: ResponseWrapper<LeadersResponse>) {
            // Runs first, so loading ends on failure as well as on success.
            resetLoading(isFriendsLeaderboard)
            val wrapper = response
            // A null result counts as failure: the wrapper's error, possibly null, goes to the
            // caller, and the cache and hasMore stay unchanged.
            if (wrapper.result != null) {
                val leadersData = if (isFriendsLeaderboard) leaderboardCache.getLeadersFriends() else leaderboardCache.getLeadersCountry()
                // With RankLeaderboardItemFilter, if the cache ends at rank 10 and the page starts
                // with rank 10, that new entry comes back with rank 0, and only the new part is
                // returned.
                val newList = convertToLeaderboardData(
                    filter.filterList(leadersData, wrapper.result.leaders)
                )
                if (isFriendsLeaderboard) {
                    friendsLeaderboardRequestState.setHasMoreItem(wrapper.result.hasMore)
                    leaderboardCache.addNewLeadersFriends(newList)
                } else {
                    countryLeaderboardRequestState.setHasMoreItem(wrapper.result.hasMore)
                    leaderboardCache.addNewLeadersCountry(newList)
                }
                // The caller receives only the new page, after it has already been appended to the
                // cache.
                callback.onLeadersLoaded(newList)
            } else callback.onLoadingError(wrapper.error)
        }

        /**
         * Copies each leader field by field, keeping the input order and count.
         */
        private fun convertToLeaderboardData(leaders: List<LeaderDetails>): List<LeaderboardLeaderDetails> {
            val convertedList = mutableListOf<LeaderboardLeaderDetails>()
            for (leaderDetail in leaders) {
                val convertedItem = LeaderboardLeaderDetails(
                    leaderDetail.uid,
                    leaderDetail.rank,
                    leaderDetail.fullName,
                    leaderDetail.avatarThumbUrl,
                    leaderDetail.emoodjiId,
                    leaderDetail.verifiedAccount,
                    leaderDetail.userStatus,
                    leaderDetail.userBadge,
                    leaderDetail.likeCount,
                    leaderDetail.earnedLastDay,
                    leaderDetail.earnedLastWeek
                )
                convertedList.add(convertedItem)
            }

            return convertedList
        }
    }

    companion object {
        /**
         * Page size sent with friends requests.
         */
        const val SERVICE_DATA_LIMIT = 25
    }
}
