/*
 * Contract for loading leaders-widget items asynchronously: fetchLeaders reports either the items
 * or an APIError through its Callback.
 */
package com.evverel.wall.leaderswidget.repository

import com.evverel.network.error.APIError
import com.evverel.wall.leaderswidget.LeadersWidgetAdapterItem

interface LeadersWidgetRepository {
    interface Callback {
        fun onLeadersLoaded(leaders: List<LeadersWidgetAdapterItem>)
        fun onLoadingError(error: APIError)
    }

    fun fetchLeaders(callback: Callback)
}
