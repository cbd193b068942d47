/*
 * Contract for asynchronous leader loading: fetchLeaders answers through Callback, with adapter
 * items on success or a possibly null error.
 */
package com.evverel.features.wall.leaderswidget.repository

import com.evverel.features.wall.leaderswidget.LeadersWidgetAdapterItem
import com.evverel.network.error.APIError

interface LeadersWidgetRepository {
    fun fetchLeaders(callback: Callback)

    interface Callback {
        fun onLeadersLoaded(adapterItems: List<LeadersWidgetAdapterItem>)
        fun onLoadingError(error: APIError?)
    }
}
