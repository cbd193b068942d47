/*
 * Base for paginated searches in which the RequestDefinition chooses the payload. Each request
 * sends limit, offset and fav_first. SEARCH and SEARCH_WITH_FRIENDS add the raw query under name,
 * and HASHTAG_USER_SEARCH adds a comma-separated hashtag list. Subclasses give the parsing type,
 * and items are read from the users key. Only the first page of an empty SEARCH-type query gets a
 * cache key, built from the same search_ prefix that invalidateCache passes to the cache manager.
 */
package com.evverel.network.request.search

import com.evverel.network.cache.ResponseCacheManager
import com.evverel.network.request.base.PaginatedRequest
import com.evverel.network.request.base.RequestData
import com.evverel.network.utils.PayloadBuilder
import com.evverel.network.utils.RequestDefinition
import kotlin.jvm.JvmStatic

abstract class SearchRequest<T>(
    private val searchRequest: RequestDefinition,
    private val query: String
) :
    PaginatedRequest<T>() {

    override fun getRequestData(): RequestData {
        val payloadBuilder = PayloadBuilder()
            .limit(pageLimit)
            .offset(offset)

        val requestData = RequestData(this.searchRequest)
        payloadBuilder.custom("fav_first", true)
        // Any other definition sends only limit, offset and fav_first, and it never gets a cache
        // key.
        when (this.searchRequest) {
            RequestDefinition.SEARCH, RequestDefinition.SEARCH_WITH_FRIENDS -> {
                payloadBuilder.custom(QUERY_KEY, query)
                // Only the empty-query first page is cached, and since query is empty here, the
                // key is just search_.
                if (query.isEmpty() && offset == 0) {
                    requestData.cacheKey = SEARCH_KEY + query
                }
            }
            // Here offset is sent unchanged, unlike in SearchByHashtagsRequest, which rounds it up
            // to a page boundary.
            RequestDefinition.HASHTAG_USER_SEARCH -> payloadBuilder.custom(
                HASHTAG_KEY,
                prepareQueryForHashtagsRequest(query)
            )
            else -> {
            }
        }
        requestData.payloadBuilder = payloadBuilder
        return requestData
    }

    private fun prepareQueryForHashtagsRequest(query: String): String {
        return query.replace("#", "").replace(" ", ",")
    }

    override fun getParsingMapping(): Map<String, String> {
        return super.getParsingMapping()
            .toMutableMap()
            .apply { this["items"] = "users" }
    }

    private companion object {
        private const val SEARCH_KEY = "search_"
        private const val QUERY_KEY = "name"
        private const val HASHTAG_KEY = "hashtags"

        @JvmStatic
        fun invalidateCache() {
            // Uses the same SEARCH_KEY value that getRequestData writes as a cache key.
            ResponseCacheManager.instance().invalidateSoftCache(SEARCH_KEY)
        }
    }
}
