/*
 * Fetches leaders over the network from either the country or the friends leaderboard, chosen once
 * at construction, and delivers them to a LeadersWidgetRepository.Callback. Each fetch wraps the
 * caller's callback in a fresh inner LeadersCallback, which forwards any error unchanged and
 * otherwise filters the leaders and rewraps each as a WidgetLeadersDetails adapter item.
 */
package com.evverel.features.wall.leaderswidget.repository

import com.evverel.features.profile.wallet.filter.RankLeaderboardItemFilter
import com.evverel.features.wall.leaderswidget.LeadersWidgetAdapterItem
import com.evverel.features.wall.leaderswidget.data.WidgetLeadersDetails
import com.evverel.network.request.leaders.FetchLeadersCountryRequest
import com.evverel.network.request.leaders.FetchLeadersFriendsRequest
import com.evverel.network.response.leaders.LeaderDetails
import com.evverel.network.response.leaders.LeadersResponse
import com.evverel.network.utils.ResponseWrapper
import com.evverel.network.utils.callback.NetworkActionCallback

internal class RemoteLeadersWidgetRepository(private val isCountryLeaderboard: Boolean) : LeadersWidgetRepository {
    private val adapterItems: MutableList<LeadersWidgetAdapterItem> = ArrayList()
    override fun fetchLeaders(callback: LeadersWidgetRepository.Callback) {
        if (isCountryLeaderboard) {
            FetchLeadersCountryRequest(0, 10, LeadersCallback(callback)).execute()
        } else {
            FetchLeadersFriendsRequest(0, 10, LeadersCallback(callback)).execute()
        }
    }

    /**
     * Keeps only uid, rank, fullName, avatarThumbUrl and earnedLastWeek, in the input order; the
     * other LeaderDetails fields take the fixed values WidgetLeadersDetails passes to its parent.
     */
    private fun convertToWidgetAdapterItem(items: List<LeaderDetails>): List<LeadersWidgetAdapterItem> {
        return items.map { item: LeaderDetails ->
            WidgetLeadersDetails(item.uid, item.rank, item.fullName, item.avatarThumbUrl, item.earnedLastWeek)
        }
    }

    private inner class LeadersCallback internal constructor(private val callback: LeadersWidgetRepository.Callback) : NetworkActionCallback<LeadersResponse> {
        override fun onNetworkActionDone(response: ResponseWrapper<LeadersResponse>) {
            val error = response.error
            if (error != null) {
                callback.onLoadingError(error)
            } else {
                // The filter is given an empty first list. The result is force-unwrapped when
                // there is no error, so a response carrying neither an error nor a result throws a
                // NullPointerException here.
                val filteredLeaders: List<LeaderDetails> = RankLeaderboardItemFilter().filterList(emptyList(), response.result!!.leaders)
                callback.onLeadersLoaded(convertToWidgetAdapterItem(filteredLeaders))
            }
        }
    }

}
