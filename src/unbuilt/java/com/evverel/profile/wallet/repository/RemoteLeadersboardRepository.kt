/*
 * Fetches leader pages over the network and merges them into the cache. A fetch marks its request
 * state as loading and sends a request whose offset is the number of cached items. When the
 * response arrives, LeaderboardCallback clears the loading flag and passes the new items through
 * the filter together with the cached list. It then converts them, records whether more pages
 * exist, appends them to the cache and hands them to the caller. The cache size therefore drives
 * paging, and clear resets it to the first page.
 */
package com.evverel.profile.wallet.repository

import com.evverel.network.request.leaders.FetchLeadersCountryRequest
import com.evverel.network.request.leaders.FetchLeadersFriendsRequest
import com.evverel.network.request.util.NetworkActionCallback
import com.evverel.network.response.leaders.LeaderDetails
import com.evverel.network.response.leaders.LeadersResponse
import com.evverel.network.utils.ResponseWrapper
import com.evverel.profile.wallet.data.LeaderboardLeaderDetails
import com.evverel.profile.wallet.filter.LeaderboardItemFilter
import com.evverel.profile.wallet.state.request.LeaderboardRequestState

class RemoteLeadersboardRepository(
    private val filter: LeaderboardItemFilter,
    private val leaderboardCache: LeaderboardCache,
    private val friendsLeaderboardRequestState: LeaderboardRequestState,
    private val countryLeaderboardRequestState: LeaderboardRequestState
) : LeaderboardRepository {
    override fun fetchLeadersByFriends(callback: LeaderboardRepository.Callback) {
        friendsLeaderboardRequestState.setIsLoading(true)
        // The offset equals the cached friends count. A second call made before the first response
        // arrives would request the same offset again. The second argument asks for a page of 25.
        FetchLeadersFriendsRequest(leaderboardCache.getLeadersFriends().size, 25, LeaderboardCallback(callback, true)).execute()
    }

    override fun fetchLeadersByCountry(callback: LeaderboardRepository.Callback) {
        countryLeaderboardRequestState.setIsLoading(true)
        // Unlike the friends request, no page size is passed here.
        FetchLeadersCountryRequest(leaderboardCache.getLeadersCountry().size, LeaderboardCallback(callback, false)).execute()
    }

    override fun getLeadersFriend(): List<LeaderboardLeaderDetails> = leaderboardCache.getLeadersFriends()

    override fun getLeadersCountry(): List<LeaderboardLeaderDetails> = leaderboardCache.getLeadersCountry()

    override fun hasMoreLeadersByFriends(): Boolean = friendsLeaderboardRequestState.canLoadMore()

    override fun hasMoreLeadersByCountry(): Boolean = countryLeaderboardRequestState.canLoadMore()

    /**
     * Only the cache is cleared. The request states keep their loading and more-items flags.
     */
    override fun clear() {
        leaderboardCache.clear()
    }

    private fun resetLoading(isFriends: Boolean) {
        if (isFriends) {
            friendsLeaderboardRequestState.setIsLoading(false)
        } else {
            countryLeaderboardRequestState.setIsLoading(false)
        }
    }

    private inner class LeaderboardCallback(
        private val callback: LeaderboardRepository.Callback,
        private val isFriendsLeaderboard: Boolean
    ) : NetworkActionCallback<LeadersResponse> {
        override fun onNetworkActionDone(response: ResponseWrapper<LeadersResponse>) {
            // The loading flag is cleared before anything else, so it is reset on success, on
            // error, and when the response has neither.
            this@RemoteLeadersboardRepository.resetLoading(isFriendsLeaderboard)
            when {
                response.result != null -> {
                    // The cached list for the same board is handed to the filter. This lets the
                    // first new item lose its rank if it repeats the last cached rank.
                    val list = if (isFriendsLeaderboard) leaderboardCache.getLeadersFriends() else leaderboardCache.getLeadersCountry()

                    val convertToLeaderboardData = response.result.leaders
                        .let { filter.filterList(list, it) }
                        .convertToLeaderboardData()

                    if (isFriendsLeaderboard) {
                        // Whether more pages exist comes straight from the server response.
                        // hasMoreLeadersByFriends reads it later.
                        friendsLeaderboardRequestState.setHasMoreItem(response.result.hasMore)
                        leaderboardCache.addNewLeadersFriends(convertToLeaderboardData)
                    } else {
                        countryLeaderboardRequestState.setHasMoreItem(response.result.hasMore)
                        leaderboardCache.addNewLeadersCountry(convertToLeaderboardData)
                    }

                    // Only the new page is passed on, not the whole cached list.
                    callback.onLeadersLoaded(convertToLeaderboardData)
                }
                // A response with neither a result nor an error produces no callback at all.
                response.error != null -> callback.onLoadingError(response.error)
            }
        }

        /**
         * Copies each response entry field by field into the cache's data type, keeping the order
         * and the filtered ranks.
         */
        private fun List<LeaderDetails>.convertToLeaderboardData(): List<LeaderboardLeaderDetails> {
            val list = mutableListOf<LeaderboardLeaderDetails>()
            this.forEach {
                list.add(
                    LeaderboardLeaderDetails(
                        it.uid,
                        it.rank,
                        it.fullName,
                        it.avatarThumbUrl,
                        it.emoodjiId,
                        it.verifiedAccount,
                        it.userStatus,
                        it.userBadge,
                        it.likeCount,
                        it.earnedLastDay,
                        it.earnedLastWeek
                    )
                )
            }
            return list
        }
    }
}
