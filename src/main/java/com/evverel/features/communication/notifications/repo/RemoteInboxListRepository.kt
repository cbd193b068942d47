/*
 * Fetches inbox items over the network for a filter and offset. It adapts the request's
 * NetworkActionCallback to the repository callback and picks a cache policy from the refresh flag.
 */
package com.evverel.features.communication.notifications.repo

import com.evverel.network.cache.Cacheable
import com.evverel.network.request.inboxfilter.Filter
import com.evverel.network.request.notifications.FetchNotificationsRequest
import com.evverel.network.utils.callback.NetworkActionCallback

class RemoteInboxListRepository : InboxListRepository {

    override fun fetchInboxItems(filter: Filter, offset: Int, refresh: Boolean, callback: InboxListRepository.Callback) {
        val fetchRequest: FetchNotificationsRequest = FetchNotificationsRequest(filter)
        fetchRequest.offset = offset

        // A result takes precedence over an error. If both are null, neither callback method runs
        // and the caller receives no reply.
        fetchRequest.callback = NetworkActionCallback { data ->
            val result = data.result
            val error = data.error
            if (result != null) {
                callback.onItemsLoaded(result, data.isCachedResponse)
            } else if (error != null) {
                callback.onNetworkError(error)
            }
        }

        // Refresh skips the cache entirely; otherwise a cached copy is preferred, and
        // isCachedResponse tells the caller which kind arrived.
        if (refresh) {
            fetchRequest.execute(Cacheable.CachePolicy.NO_CACHE)
        } else {
            fetchRequest.execute(Cacheable.CachePolicy.PREFER_CACHE)
        }
    }
}
