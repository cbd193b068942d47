/*
 * Loads the leaders widget from the network, with the constructor flag choosing the country or the
 * friends leaderboard request. Each fetch wraps the caller's callback in a new LeadersCallback.
 * When the reply arrives, an APIError is forwarded unchanged. Otherwise the response's leaders go
 * through RankLeaderboardItemFilter, and each entry it returns becomes a WidgetLeadersDetails
 * before the list is handed over.
 */
package com.evverel.wall.leaderswidget.repository

import com.evverel.network.request.leaders.FetchLeadersCountryRequest
import com.evverel.network.request.leaders.FetchLeadersFriendsRequest
import com.evverel.network.request.util.NetworkActionCallback
import com.evverel.network.response.leaders.LeaderDetails
import com.evverel.network.response.leaders.LeadersResponse
import com.evverel.network.utils.ResponseWrapper
import com.evverel.profile.wallet.filter.RankLeaderboardItemFilter
import com.evverel.wall.leaderswidget.LeadersWidgetAdapterItem
import com.evverel.wall.leaderswidget.data.WidgetLeadersDetails

class RemoteLeadersWidgetRepository(private val isCountryLeaderboard: Boolean) : LeadersWidgetRepository {
    private val leadersList: MutableList<WidgetLeadersDetails> = ArrayList()

    override fun fetchLeaders(callback: LeadersWidgetRepository.Callback) {
        // Both requests get the same arguments 0 and 10; they differ only in which leaderboard
        // they ask for.
        if (isCountryLeaderboard) {
            FetchLeadersCountryRequest(0, 10, LeadersCallback(callback)).execute()
        } else {
            FetchLeadersFriendsRequest(0, 10, LeadersCallback(callback)).execute()
        }
    }

    /**
     * Copies only uid, rank, full name, thumbnail URL and earnedLastWeek, keeping the input order;
     * an empty input gives an empty list.
     */
    private fun convertToWidgetAdapterItem(list: List<LeaderDetails>): List<LeadersWidgetAdapterItem> {
        val widgetLeaders: MutableList<LeadersWidgetAdapterItem> = ArrayList()
        for (details in list) {
            val widgetItem = WidgetLeadersDetails(details.uid, details.rank, details.fullName, details.avatarThumbUrl, details.earnedLastWeek)
            widgetLeaders.add(widgetItem)
        }
        return widgetLeaders
    }

    private inner class LeadersCallback(private val callback: LeadersWidgetRepository.Callback) : NetworkActionCallback<LeadersResponse> {
        override fun onNetworkActionDone(response: ResponseWrapper<LeadersResponse>) {
            // An error takes priority: result is read only when error is null, and it is then
            // expected to be present.
            val error = response.error
            if (error != null) {
                callback.onLoadingError(error)
            } else {
                // The filter gets an empty list as its first argument and the server's leaders as
                // its second, and its output decides which entries reach the widget.
                val leaders = RankLeaderboardItemFilter().filterList(listOf(), response.result!!.leaders)
                callback.onLeadersLoaded(convertToWidgetAdapterItem(leaders))
            }
        }
    }
}
