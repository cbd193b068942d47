/*
 * Loads direct messages in pages. A null oldest id asks for a fresh first page; any other id asks
 * for an older page only while the last current response reported more. hasLoadMore is cleared
 * when a request starts, so further page requests are refused until a response arrives. First-page
 * requests bump a generation counter, and each response callback checks it before delivering
 * anything.
 */
package com.evverel.features.vipprogress.direct

import com.evverel.network.request.vip.FetchVipDirectMessagesRequest
import com.evverel.network.request.vip.MarkReadVipDirectMessagesRequest
import com.evverel.network.response.ResponseOk
import com.evverel.network.response.vip.VipDirectMessagesResponse
import com.evverel.network.utils.ResponseWrapper
import com.evverel.network.utils.callback.NetworkActionCallback

class VipDirectRepositoryImpl : VipDirectRepository {
    /**
     * Set back to true only by a successful, current response, so after an error only a first-page
     * fetch can resume paging.
     */
    private var hasLoadMore = true

    /**
     * Advanced on every first-page request; responses from an earlier generation are dropped.
     */
    private var requestGeneration = 0

    override fun fetchVipDirectMessages(
        oldestMessageId: Long?,
        callback: VipDirectRepository.VipDirectCallback
    ): Boolean {
        val isNew = (oldestMessageId == null)
        // Example: after a first page that reported more, fetching with id 42 proceeds, but a
        // second such call made before that reply arrives returns false.
        if (isNew || hasLoadMore) {
            hasLoadMore = false
            if (isNew) {
                requestGeneration++
            }
            FetchVipDirectMessagesRequest(
                oldestMessageId,
                VipDirectMessagesCallback(isNew, requestGeneration, callback)
            ).execute()
            return true
        }
        return false
    }

    override fun markReadAllVipDirectMessages(callback: VipDirectRepository.VipDirectCallback) {
        MarkReadVipDirectMessagesRequest(MarkAsReadAllVipDirectMessagesCallback(callback)).execute()
    }

    private class MarkAsReadAllVipDirectMessagesCallback(val callback: VipDirectRepository.VipDirectCallback) :
        NetworkActionCallback<ResponseOk> {
        /**
         * Success is silent; only an error reaches the callback.
         */
        override fun onNetworkActionDone(response: ResponseWrapper<ResponseOk>) {
            val error = response.error
            if (error != null) {
                callback.onNetworkError(error)
            }
        }
    }

    private inner class VipDirectMessagesCallback(
        val isNew: Boolean,
        val generation: Int,
        val callback: VipDirectRepository.VipDirectCallback
    ) : NetworkActionCallback<VipDirectMessagesResponse> {
        override fun onNetworkActionDone(response: ResponseWrapper<VipDirectMessagesResponse>) {
            // As an inner class, it compares against the counter's value at delivery time, not at
            // creation.
            if (generation != requestGeneration) {
                return
            }
            val error = response.error
            if (error != null) {
                callback.onNetworkError(error)
            } else {
                callback.onVipDirectMessagesLoaded(isNew, response.result!!)
                // Updated only after the callback has run, so a page fetch made from inside
                // onVipDirectMessagesLoaded still sees false and is refused.
                hasLoadMore = response.result!!.hasMore
            }
        }
    }
}
