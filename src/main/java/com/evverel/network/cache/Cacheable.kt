/*
 * Serves a request from the response cache according to its CachePolicy and routes the parsed
 * result to the caller's callback. getCache picks a policy branch and may start a CacheParser.
 * That parser's result returns through a wrapper, which drops it if the request was marked
 * canceled. Otherwise it delivers the result, or re-executes the request with NO_CACHE when the
 * result is null or there is no callback. canceledRequests is the state shared between
 * markAsCanceled and those wrappers.
 */
package com.evverel.network.cache

import com.evverel.network.request.base.Requestable
import com.evverel.network.utils.ResponseWrapper
import com.evverel.network.utils.callback.NetworkActionCallback

abstract class Cacheable<T> {
    enum class CachePolicy {
        TRY_CACHE, PREFER_CACHE, PREFER_SOFT_CACHE, NO_CACHE
    }

    /**
     * A request stays here until its next cache parse result arrives; that result is discarded and
     * the entry removed, so a later parse for the same request is delivered.
     */
    private val canceledRequests = HashSet<Requestable<*>>()
    protected var cachePolicy = CachePolicy.NO_CACHE

    /**
     * Returns true only when cached data was sent for parsing and the policy treats it as enough:
     * PREFER_CACHE with any entry, or PREFER_SOFT_CACHE with an entry younger than 60000 ms. For
     * example, PREFER_SOFT_CACHE with a 90000 ms old entry still parses it but returns false, as
     * does TRY_CACHE with any entry.
     */
    fun getCache(requestable: Requestable<T>, callback: NetworkActionCallback<T>?): Boolean {
        // The key may be null, and every branch checks it before parsing.
        val cacheKey = requestable.getRequestData().cacheKey
        val hasCacheData = ResponseCacheManager.instance().hasResponseForKey(cacheKey)
        // 60000 ms: cached responses younger than one minute are served without a network call
        when (cachePolicy) {
            CachePolicy.PREFER_CACHE -> {
                if (cacheKey != null && hasCacheData) {
                    executeCacheParser(requestable, callback, cacheKey)
                    return true
                } else if (cacheKey != null && hasCacheData && ResponseCacheManager.instance().getCachedResponseAge(cacheKey) < 60000L) {
                    executeCacheParser(requestable, callback, cacheKey)
                    return true
                } else if (cacheKey != null && hasCacheData) {
                    executeCacheParser(requestable, callback, cacheKey)
                }
            }
            CachePolicy.PREFER_SOFT_CACHE -> {
                if (cacheKey != null && hasCacheData && ResponseCacheManager.instance().getCachedResponseAge(cacheKey) < 60000L) {
                    executeCacheParser(requestable, callback, cacheKey)
                    return true
                } else if (cacheKey != null && hasCacheData) {
                    executeCacheParser(requestable, callback, cacheKey)
                }
            }
            CachePolicy.TRY_CACHE -> if (cacheKey != null && hasCacheData) {
                executeCacheParser(requestable, callback, cacheKey)
            }
            else -> {}
        }
        return false
    }

    protected fun markAsCanceled(requestable: Requestable<*>) {
        canceledRequests.add(requestable)
    }

    private fun executeCacheParser(requestable: Requestable<*>, callback: NetworkActionCallback<T>?, cacheKey: String) {
        val wrapper = object : CacheCallbackWrapper<T> {
            // Called from CacheParser.onPostExecute on the main thread, so the set is read and
            // changed there.
            override fun onResult(result: T?) {
                if (canceledRequests.contains(requestable)) {
                    canceledRequests.remove(requestable)
                    return
                }
                // A null parse result is never delivered; it, or a missing callback, executes the
                // request again with NO_CACHE.
                if (callback != null && result != null) {
                    callback.onNetworkActionDone(ResponseWrapper(result, isCachedResponse(requestable)))
                } else
                    requestable.execute(CachePolicy.NO_CACHE)
            }
        }
        CacheParser(requestable, wrapper).execute(cacheKey)
    }

    private fun isCachedResponse(requestable: Requestable<*>): Boolean {
        var isCached = false
        // A requestable that is not a Cacheable, or whose policy is NO_CACHE, is reported as not
        // cached.
        if (requestable is Cacheable<*>) {
            isCached = requestable.cachePolicy != CachePolicy.NO_CACHE
        }
        return isCached
    }

    interface CacheCallbackWrapper<T> {
        fun onResult(result: T?)
    }
}
