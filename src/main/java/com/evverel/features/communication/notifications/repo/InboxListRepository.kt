/*
 * Defines fetching a page of inbox items by filter and offset, delivering either items with a
 * cache flag or an API error.
 */
package com.evverel.features.communication.notifications.repo

import com.evverel.core.adapter.PaginatedResponse
import com.evverel.model.domain.inbox.InboxItem
import com.evverel.network.error.APIError
import com.evverel.network.request.inboxfilter.Filter

interface InboxListRepository {

    fun fetchInboxItems(filter: Filter, offset: Int, refresh: Boolean, callback: Callback)

    interface Callback {
        fun onItemsLoaded(response: PaginatedResponse<InboxItem>, isCache: Boolean)

        fun onNetworkError(error: APIError)
    }
}
