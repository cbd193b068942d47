/*
 * Holds a growing list of paged items fetched through requests from the creator and reports
 * changes to a callback. Page loads go through update and executeRequest, with the request field
 * acting as the in-flight guard: it is set when a request starts and cleared when its response is
 * handled, so a second update meanwhile is ignored. currentOffset tracks where the next page
 * starts and hasMoreData whether one exists. A separate updateRequest fetches the first page again
 * without cache and prepends unseen items, independently of page loading.
 */
package com.evverel.core.adapter

import com.evverel.R
import com.evverel.network.cache.Cacheable
import com.evverel.network.error.APIError
import com.evverel.network.request.base.PaginatedRequest
import com.evverel.network.utils.ResponseWrapper
import com.evverel.network.utils.callback.NetworkActionCallback

class PaginatedDataArray<T>(
        val requestCreator: PaginatedRequestCreator<T>,
        callback: PaginatedDataArrayCallback<T>
) : PaginatedDataManager {
    private var request: PaginatedRequest<T>? = null
    private var updateRequest: PaginatedRequest<T>? = null
    var anonLikesCount = 0

    val items = mutableListOf<T>()
    val callback: PaginatedDataArrayCallback<T>
    private var currentOffset: Int = 0
    private var hasMoreData = false
    /**
     * Set by invalidate so responses arriving afterwards are dropped; update clears it again.
     */
    private var isInvalidated = false

    init {
        this.callback = callback
    }

    /**
     * Cancels any running page load and restarts from offset 0, so the first response then
     * replaces the list.
     */
    override fun refresh(noCache: Boolean) {
        if (request != null) {
            request?.cancel()
        }
        request = null
        hasMoreData = false
        currentOffset = 0

        update(noCache)
    }

    override fun loadMore() {
        if (hasMoreData) {
            update(noCache = true)
        }
    }

    fun loadNewItems() {
        // Only one new-items request runs at a time.
        if (updateRequest != null) {
            return
        }

        executeUpdateRequest()
    }

    fun update(noCache: Boolean) {
        if (request != null) {
            return
        }

        isInvalidated = false

        executeRequest(noCache)
    }

    override fun invalidate() {
        if (request != null) {
            request?.cancel()
        }
        request = null
        items.clear()
        isInvalidated = true
    }

    fun executeRequest(noCache: Boolean) {
        request = requestCreator.createRequest()
        request?.offset = currentOffset

        request?.callback = NetworkActionCallback { wrapper ->
            this.createCallbackFor(wrapper)
        }

        // Without noCache a cached page may arrive, and it is reported through onCachedResult
        // instead of onResult.
        if (noCache) {
            request?.execute(Cacheable.CachePolicy.NO_CACHE)
        } else {
            request?.execute(Cacheable.CachePolicy.PREFER_CACHE)
        }
    }

    /**
     * Call when new items are available irrespective of whether data is cached or not.
     */
    private fun executeUpdateRequest() {
        updateRequest = requestCreator.createRequest()
        updateRequest?.offset = 0

        updateRequest?.callback =
                NetworkActionCallback { wrapper ->
                    this.createCallbackForUpdate(wrapper)
                }
        updateRequest?.execute(Cacheable.CachePolicy.NO_CACHE)
    }

    private fun createCallbackFor(wrapper: ResponseWrapper<PaginatedResponse<T>>?) {
        if (wrapper?.result != null) {
            if (!isInvalidated) {
                request?.let { it ->
                    val result = wrapper.result

                    // A first-page response replaces the list instead of appending to it.
                    if (it.offset == 0) {
                        items.clear()
                    }

                    items.addAll(result.items)

                    // An empty page ends paging even if the server reports more.
                    hasMoreData = result.hasMore && result.items.isNotEmpty()
                    // Next page continues after this one, e.g. offset 20 with 10 items gives 30.
                    currentOffset = request?.offset!! + result.items.size

                    anonLikesCount = result.anonymousLikesCount

                    if (wrapper.isCachedResponse) {
                        callback.onCachedResult(items)
                    } else {
                        callback.onResult(items, null)
                    }

                    request = null
                }
            }
        } else if (wrapper?.error != null) {
            request = null
            callback.onResult(null, wrapper.error)
        } else {
            request = null
            // Neither result nor error arrived: a generic error is reported so listeners still
            // finish.
            callback.onResult(null, APIError(R.string.errors_user_mock_error))
        }
    }

    private fun createCallbackForUpdate(wrapper: ResponseWrapper<PaginatedResponse<T>>?) {
        if (wrapper?.result != null) {
            val result = wrapper.result

            // Iterate from end since we are adding them at front.
            result.items.reverse()
            addNewItemsToDataList(result.items)

            callback.onResult(items, null)
            updateRequest = null
        } else {
            updateRequest = null
            callback.onResult(null, wrapper?.error ?: APIError(R.string.errors_user_mock_error))
        }
    }

    private fun addNewItemsToDataList(items: ArrayList<T>) {
        for (item in items) {
            // Items already present, by equals, are skipped.
            if (!this.items.contains(item)) {
                this.items.add(0, item)
            }
        }
    }

    override fun hasMoreData(): Boolean {
        return hasMoreData
    }

    interface PaginatedDataArrayCallback<in V> {
        fun onResult(items: List<V>?, error: APIError?)
        fun onCachedResult(items: List<V>?)
    }

    interface PaginatedRequestCreator<U> {
        fun createRequest(): PaginatedRequest<U>
    }
}
