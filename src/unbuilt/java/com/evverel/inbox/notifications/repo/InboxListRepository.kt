/*
 * Contract for loading one page of inbox items for a filter, starting at an offset. Results or
 * errors come back through Callback, which also says whether the page was served from cache.
 */
package com.evverel.inbox.notifications.repo

import com.evverel.core.adapter.PaginatedResponse
import com.evverel.model.domain.inbox.InboxItem
import com.evverel.network.error.APIError
import com.evverel.network.request.inboxfilter.Filter

interface InboxListRepository {
    interface Callback {
        fun onItemsLoaded(response: PaginatedResponse<InboxItem>, cachedResponse: Boolean)

        fun onNetworkError(error: APIError)
    }

    fun fetchInboxItems(filter: Filter,
                        offset: Int,
                        noCache: Boolean,
                        callback: Callback)
}
