/*
 * Loads VIP direct messages page by page and marks them all read, reporting to a
 * VipDirectCallback. Page requests are gated by hasLoadMore, which is cleared while a request is
 * in flight and restored from each successful response. First-page requests also advance
 * requestGeneration, so late responses to older loads are ignored.
 */
package com.evverel.vipprogress.direct

import com.evverel.network.request.util.NetworkActionCallback
import com.evverel.network.request.vip.FetchVipDirectMessagesRequest
import com.evverel.network.request.vip.MarkReadVipDirectMessagesRequest
import com.evverel.network.response.ResponseOk
import com.evverel.network.response.vip.VipDirectMessagesResponse
import com.evverel.network.utils.ResponseWrapper

class VipDirectRepositoryImpl : VipDirectRepository {

    /**
     * True until the first request goes out; after that it is set only from a successful
     * response's hasMore, so after an error only a first-page request (null pageId) gets through.
     */
    private var hasLoadMore = true

    /**
     * Advanced on every first-page request; responses from an earlier generation are dropped.
     */
    private var requestGeneration = 0

    override fun fetchVipDirectMessages(
        pageId: Long?,
        callback: VipDirectCallback
    ): Boolean {
        // A null pageId means the first page, which is sent regardless of hasLoadMore; later pages
        // need the previous response to have reported more.
        val shouldFetch = (pageId == null) || hasLoadMore

        if (shouldFetch) {
            hasLoadMore = false
            val isNew = pageId == null
            if (isNew) {
                requestGeneration++
            }
            val messagesCallback = VipDirectMessagesCallback(isNew, requestGeneration, callback)
            val request = FetchVipDirectMessagesRequest(pageId, messagesCallback)
            request.execute()
        }
        return shouldFetch
    }

    override fun markReadAllVipDirectMessages(callback: VipDirectCallback) {
        val markAllReadCallback = MarkAsReadAllVipDirectMessagesCallback(callback)
        val request = MarkReadVipDirectMessagesRequest(markAllReadCallback)
        request.execute()
    }

    private inner class VipDirectMessagesCallback(
        private val isNew: Boolean,
        private val generation: Int,
        private val callback: VipDirectCallback
    ) : NetworkActionCallback<VipDirectMessagesResponse> {

        override fun onNetworkActionDone(response: ResponseWrapper<out VipDirectMessagesResponse>) {
            // Drops a response when a later first-page request has been made since, so an old page
            // cannot be delivered after a fresh list has started.
            if (generation != requestGeneration) {
                return
            }
            response.error?.let { error ->
                callback.onNetworkError(error)
            } ?: run {
                callback.onVipDirectMessagesLoaded(isNew, response.result!!)
                hasLoadMore = response.result!!.hasMore
            }
        }
    }

    private inner class MarkAsReadAllVipDirectMessagesCallback(
        private val callback: VipDirectCallback
    ) : NetworkActionCallback<ResponseOk> {

        /**
         * Success is not reported; only errors reach the callback.
         */
        override fun onNetworkActionDone(response: ResponseWrapper<out ResponseOk>) {
            response.error?.let { error ->
                callback.onNetworkError(error)
            }
        }
    }
}
