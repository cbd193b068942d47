/*
 * Loads inbox items with a notifications request. It builds the request for the filter, sets the
 * offset, and attaches a callback that passes the outcome to the caller's Callback. It then runs
 * the request with a cache policy chosen by noCache.
 */
package com.evverel.inbox.notifications.repo

import com.evverel.core.adapter.PaginatedResponse
import com.evverel.model.domain.inbox.InboxItem
import com.evverel.network.request.Cacheable
import com.evverel.network.request.FetchNotificationsRequest
import com.evverel.network.request.NetworkActionCallback
import com.evverel.network.request.inboxfilter.Filter
import com.evverel.network.utils.ResponseWrapper

class RemoteInboxListRepository : InboxListRepository {

    override fun fetchInboxItems(filter: Filter,
                                 offset: Int,
                                 noCache: Boolean,
                                 callback: InboxListRepository.Callback) {
        val request = FetchNotificationsRequest(filter)
        request.offset = offset
        request.setCallback(object : NetworkActionCallback<PaginatedResponse<InboxItem>> {

            override fun onNetworkActionDone(responseWrapper: ResponseWrapper<PaginatedResponse<InboxItem>>) {
                // A result takes precedence over an error. If the wrapper has neither, no Callback
                // method is called.
                responseWrapper.result?.let {
                    callback.onItemsLoaded(it, responseWrapper.isCachedResponse)
                } ?: run {
                    responseWrapper.error?.let {
                        callback.onNetworkError(it)
                    }
                }
            }
        })
        // With noCache set, the cache is bypassed; otherwise a cached page may come back, flagged
        // through isCachedResponse.
        if (noCache) {
            request.execute(Cacheable.CachePolicy.NO_CACHE)
        } else {
            request.execute(Cacheable.CachePolicy.PREFER_CACHE)
        }
    }
}
