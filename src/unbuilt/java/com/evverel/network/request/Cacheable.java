/*
 * Decides, from a per-request CachePolicy, whether a request is answered from AppCacheManager,
 * from the network, or both. getCache returns true only when a cached response replaces the
 * network call. The caller runs the network request whenever it gets false. Cached JSON is parsed
 * by a CacheParser, and the result reaches the request's callback wrapped as a cached
 * ResponseWrapper. If the parse fails or yields nothing, the request re-executes with NO_CACHE.
 * Requests marked as canceled have their next cached result dropped.
 */
package com.evverel.network.request;

import com.evverel.network.utils.ResponseWrapper;
import com.evverel.util.AppCacheManager;

import java.util.HashSet;
import java.util.Set;

public abstract class Cacheable<T> {

    public enum CachePolicy {
        TRY_CACHE, PREFER_CACHE, PREFER_SOFT_CACHE, NO_CACHE
    }

    /**
     * With the default NO_CACHE, no case in getCache matches, so it returns false and only the
     * network is used.
     */
    private CachePolicy cachePolicy = CachePolicy.NO_CACHE;

    private Set<Requestable> canceledRequests = new HashSet<Requestable>();

    protected void setCachePolicy(CachePolicy cachePolicy) {
        this.cachePolicy = cachePolicy;
    }

    protected final CachePolicy getCachePolicy() {
        return this.cachePolicy;
    }

    public boolean getCache(Requestable requestable, NetworkActionCallback callback) {
        // Building the request data here runs any side effects in getRequestData on every execute,
        // whatever the policy.
        String cacheKey = requestable.getRequestData().getCacheKey();
        boolean hasCache = AppCacheManager.instance().hasResponseForKey(cacheKey);

        switch (getCachePolicy()) {
            // A hit answers only from the cache and skips the network.
            case PREFER_CACHE:
                if (cacheKey != null && hasCache) {
                    executeCacheParser(requestable, callback, cacheKey);
                    return true;
                }
                break;
            case PREFER_SOFT_CACHE:
                // a cached response younger than one minute replaces the network call
                if (cacheKey != null && hasCache && AppCacheManager.instance().getCachedResponseAge(cacheKey) < 60000L) {
                    executeCacheParser(requestable, callback, cacheKey);
                    return true;
                }
                // fallthrough
            case TRY_CACHE:
                // The cached response is delivered, but false is still returned, so the network
                // request also runs. For example, with PREFER_SOFT_CACHE a 30,000 ms old entry
                // returns true, while a 90,000 ms old entry reaches here, so both the cache and
                // the network answer.
                if (cacheKey != null && hasCache) {
                    executeCacheParser(requestable, callback, cacheKey);
                }
                break;

        }
        return false;
    }

    protected void markAsCanceled(Requestable requestable) {
        canceledRequests.add(requestable);
    }

    private void executeCacheParser(final Requestable requestable, final NetworkActionCallback callback, String cacheKey) {
        CacheCallbackWrapper<T> cacheCallbackWrapper = new CacheCallbackWrapper<T>() {
            @Override
            public void onResult(T result) {
                // Removing the request also clears the mark, so a cancellation suppresses just one
                // cached delivery.
                if (canceledRequests.remove(requestable)) {
                    return;
                }
                if (callback != null && result != null) {
                    callback.onNetworkActionDone(new ResponseWrapper(result, isCachedResponse(requestable)));
                } else {
                    // A null result, or no callback, re-runs the request without the cache, so the
                    // caller still gets a network answer.
                    requestable.execute(CachePolicy.NO_CACHE);
                }
            }
        };

        new CacheParser<T>(requestable, cacheCallbackWrapper).execute(cacheKey);
    }

    private boolean isCachedResponse(Requestable requestable) {
        // Any policy other than NO_CACHE flags the response as cached, including when it came
        // through TRY_CACHE.
        return (requestable instanceof Cacheable) && ((Cacheable) requestable).getCachePolicy() != CachePolicy.NO_CACHE;
    }

    public static interface CacheCallbackWrapper<T> {
        public void onResult(T result);
    }
}
