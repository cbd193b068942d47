/*
 * Loads one page of the shoutouts the user has sent, paging by the offset and pageLimit from
 * PaginatedRequest. Replies are parsed as a generic PaginatedResponse of Shoutout, with the list
 * read from the "shoutouts" field.
 */
package com.evverel.network.request.shoutout

import com.evverel.model.domain.inbox.Shoutout
import com.evverel.network.cache.ResponseCacheManager
import com.evverel.network.request.base.PaginatedRequest
import com.evverel.network.request.base.RequestData
import com.evverel.core.adapter.PaginatedResponse
import com.evverel.network.utils.PayloadBuilder
import com.evverel.network.utils.RequestDefinition
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import kotlin.jvm.JvmStatic

internal class FetchShoutoutSentRequest : PaginatedRequest<Shoutout>() {

    override fun getRequestData(): RequestData {
        val requestData = RequestData(RequestDefinition.MY_SHOUTOUTS_GET)
        requestData.payloadBuilder = PayloadBuilder().offset(offset).limit(pageLimit)
        // Only the first page gets a cache key. For example, offset 0 with pageLimit 25 gives
        // "shoutout_sent_0_25", and later pages have no key.
        if (offset == 0) {
            requestData.cacheKey = CACHE_PREFIX + offset + "_" + pageLimit
        }
        return requestData
    }

    override fun getParsingType(): Type {
        // An anonymous TypeToken subclass keeps the generic argument Shoutout, which a plain Class
        // object cannot express.
        return object : TypeToken<PaginatedResponse<Shoutout>>() {}.type
    }

    override fun getParsingMapping(): Map<String, String> {
        // Copies the inherited mapping and points "items" at "shoutouts", keeping all other
        // entries.
        val hashMap = super.getParsingMapping().toMutableMap()
        hashMap["items"] = "shoutouts"
        return hashMap
    }

    companion object {

        private const val CACHE_PREFIX = "shoutout_sent_"

        /**
         * Clears only the soft-cache entry "shoutout_sent_0_25", which matches the key built above
         * only when pageLimit is 25.
         */
        @JvmStatic
        fun invalidateCache() {
            ResponseCacheManager.instance().invalidateSoftCache(CACHE_PREFIX + "0_25")
        }
    }
}
