/*
 * Defines how the inbox list gets one page of items for a filter and offset, and reports either
 * that page or an API error through a callback.
 */
package com.evverel.communication.notifications.repo

import com.evverel.core.adapter.PaginatedResponse
import com.evverel.model.domain.inbox.InboxItem
import com.evverel.network.error.APIError
import com.evverel.network.request.inboxfilter.Filter

/**
 * Repository to handle inbox list
 */
interface InboxListRepository {

    fun fetchInboxItems(filter: Filter, offset: Int, ignoreCache: Boolean, callback: Callback)

    interface Callback {
        fun onItemsLoaded(response: PaginatedResponse<InboxItem>, fromCache: Boolean)

        fun onNetworkError(error: APIError)
    }
}
