/*
 * Implements the inbox repository with a notifications request. It builds the request for the
 * filter and offset, routes the request's result to the callback, and runs it with or without the
 * cache.
 */
package com.evverel.communication.notifications.repo

import com.evverel.core.adapter.PaginatedResponse
import com.evverel.model.domain.inbox.InboxItem
import com.evverel.network.request.inboxfilter.Filter
import com.evverel.network.request.notifications.FetchNotificationsRequest
import com.evverel.network.request.util.cache.Cacheable

class RemoteInboxListRepository : InboxListRepository {

    override fun fetchInboxItems(
        filter: Filter,
        offset: Int,
        ignoreCache: Boolean,
        callback: InboxListRepository.Callback
    ) {
        val request = FetchNotificationsRequest(filter).apply {
            this.offset = offset
            // A result takes priority over an error. If the wrapper carries neither, the callback
            // is never called.
            setCallback { wrapper ->
                when {
                    wrapper.result != null -> {
                        callback.onItemsLoaded(wrapper.result as PaginatedResponse<InboxItem>, wrapper.isCachedResponse())
                    }
                    wrapper.error != null -> {
                        callback.onNetworkError(wrapper.error)
                    }
                }
            }
        }
        // NO_CACHE forces a fresh load. Otherwise a cached page may be delivered, and it is
        // flagged through fromCache.
        if (ignoreCache) {
            request.execute(Cacheable.CachePolicy.NO_CACHE)
        } else {
            request.execute(Cacheable.CachePolicy.PREFER_CACHE)
        }
    }
}
