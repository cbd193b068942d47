/*
 * Decides, per cache policy, whether a request's cached response is parsed and delivered before
 * the network call or instead of it, using CacheParser for the parse. getCache returns true only
 * when the cached result is meant to stand in for the network call. Cancellations recorded by
 * markAsCanceled are checked when the parse finishes. A parse that yields null, or a missing
 * callback, falls back to a NO_CACHE execute of the request.
 */
package com.evverel.network.request.util.cache

import com.evverel.network.request.base.Requestable
import com.evverel.network.request.util.NetworkActionCallback
import com.evverel.network.utils.ResponseWrapper
import com.evverel.util.AppCacheManager

abstract class Cacheable<T> {
    interface CacheCallbackWrapper<T> {
        fun onResult(result: T)
    }

    enum class CachePolicy {
        TRY_CACHE, PREFER_CACHE, PREFER_SOFT_CACHE, NO_CACHE
    }

    /**
     * A request marked here has its pending cached result dropped, and that result clears the
     * mark.
     */
    private val canceledRequests: MutableSet<Requestable<*>> = HashSet()

    protected var cachePolicy: CachePolicy = CachePolicy.NO_CACHE
    fun getCache(requestable: Requestable<T>, callback: NetworkActionCallback<T>?): Boolean {
        val cacheKey: String? = requestable.getRequestData().getCacheKey()
        val hasResponse: Boolean = AppCacheManager.Companion.instance().hasResponseForKey(cacheKey)
        // PREFER_CACHE returns true for any cached entry. PREFER_SOFT_CACHE returns true only for
        // an entry whose getCachedResponseAge is under 60000, and otherwise still parses the older
        // entry but returns false. TRY_CACHE parses but always returns false, and NO_CACHE does
        // nothing.
        when (cachePolicy) {
            CachePolicy.PREFER_CACHE -> {
                if (cacheKey != null && hasResponse) {
                    executeCacheParser(requestable, callback, cacheKey)
                    return true
                }
                if (cacheKey != null && hasResponse && AppCacheManager.Companion.instance().getCachedResponseAge(cacheKey) < 60000) {
                    executeCacheParser(requestable, callback, cacheKey)
                    return true
                }
                if (cacheKey != null && hasResponse) {
                    executeCacheParser(requestable, callback, cacheKey)
                }
            }
            CachePolicy.PREFER_SOFT_CACHE -> {
                if (cacheKey != null && hasResponse && AppCacheManager.Companion.instance().getCachedResponseAge(cacheKey) < 60000) {
                    executeCacheParser(requestable, callback, cacheKey)
                    return true
                }
                if (cacheKey != null && hasResponse) {
                    executeCacheParser(requestable, callback, cacheKey)
                }
            }
            CachePolicy.TRY_CACHE -> {
                if (cacheKey != null && hasResponse) {
                    executeCacheParser(requestable, callback, cacheKey)
                }
            }
            else -> {}
        }
        return false
    }

    protected fun markAsCanceled(requestable: Requestable<*>) {
        canceledRequests.add(requestable)
    }

    private fun executeCacheParser(requestable: Requestable<T>, callback: NetworkActionCallback<T>?, cacheKey: String) {
        val callbackWrapper: CacheCallbackWrapper<T> = object : CacheCallbackWrapper<T> {
            override
            fun onResult(result: T) {
                // The remove call both tests for the mark and clears it, so a canceled request
                // gets neither a result nor a fallback run.
                if (canceledRequests.remove(requestable)) return
                if (callback != null && result != null) {
                    val response: ResponseWrapper<T> = ResponseWrapper(result, isCachedResponse(requestable))
                    callback.onNetworkActionDone(response)
                } else {
                    // With no callback or a null parse result (missing or empty entry), a
                    // network-only run is started instead.
                    requestable.execute(Cacheable.CachePolicy.NO_CACHE)
                }
            }
        }
        CacheParser(requestable, callbackWrapper).execute(cacheKey)
    }

    private fun isCachedResponse(requestable: Requestable<T>): Boolean {
        // The flag comes from the request object's own policy when that object is a Cacheable; any
        // other request counts as not cached.
        return (requestable is Cacheable<*>
                && (requestable as Cacheable<*>).cachePolicy != CachePolicy.NO_CACHE)
    }
}
