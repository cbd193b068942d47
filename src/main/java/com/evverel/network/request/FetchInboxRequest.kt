/*
 * Builds the paginated request for the user's question inbox, turning the four skip flags of
 * InboxRequestConfig into payload fields on MY_QUESTIONS_GET. Only the first page, at offset 0,
 * gets a cache key, built from the page limit and the two shoutout flags; invalidateCache clears
 * three of those keys for a limit of 25. The reply is parsed as a PaginatedResponse of Question,
 * with the list read from "questions" instead of the default "items".
 */
package com.evverel.network.request

import com.evverel.features.communication.inbox.model.InboxRequestConfig
import com.evverel.model.domain.inbox.Question
import com.evverel.network.cache.ResponseCacheManager
import com.evverel.network.request.base.PaginatedRequest
import com.evverel.network.request.base.RequestData
import com.evverel.core.adapter.PaginatedResponse
import com.evverel.network.utils.PayloadBuilder
import com.evverel.network.utils.RequestDefinition
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class FetchInboxRequest(private val config: InboxRequestConfig) : PaginatedRequest<Question>() {

    companion object {
        private const val CACHE_PREFIX = "fetch_inbox_"
        private const val SKIP_SHOUTOUTS = "skip_shoutouts"
        private const val SKIP_DAILY = "skip_daily"
        private const val SKIP_AUTOMATIC = "skip_automatic"
        private const val SKIP_NOT_SHOUTOUTS = "skip_not_shoutouts"

        @JvmStatic
        fun invalidateCache() {
            // Keys are fixed at a page limit of 25 and offset 0, so first-page entries cached
            // under any other pageLimit are not cleared here, and neither is the key that carries
            // both shoutout flags.
            ResponseCacheManager.instance().invalidateSoftCache("${CACHE_PREFIX}25_0")
            ResponseCacheManager.instance().invalidateSoftCache("${CACHE_PREFIX}25_0_$SKIP_SHOUTOUTS")
            ResponseCacheManager.instance().invalidateSoftCache("${CACHE_PREFIX}25_0_$SKIP_NOT_SHOUTOUTS")
        }
    }

    override fun getRequestData(): RequestData {
        val requestData = RequestData(RequestDefinition.MY_QUESTIONS_GET)
        val payloadBuilder: PayloadBuilder = PayloadBuilder()
            .limit(pageLimit)
            .offset(offset)
        // A flag is sent only when it is true; false flags are left out of the payload rather than
        // sent as false.
        if (config.skipShoutouts) {
            payloadBuilder.custom(SKIP_SHOUTOUTS, true)
        }
        if (config.skipDailyQuestion) {
            payloadBuilder.custom(SKIP_DAILY, true)
        }
        if (config.skipAutomaticQuestions) {
            payloadBuilder.custom(SKIP_AUTOMATIC, true)
        }
        if (config.skipNotShoutouts) {
            payloadBuilder.custom(SKIP_NOT_SHOUTOUTS, true)
        }
        requestData.payloadBuilder = payloadBuilder
        if (offset == 0) {
            // First page
            var cacheKey = CACHE_PREFIX + pageLimit.toString() + "_" + offset
            if (config.skipShoutouts) {
                cacheKey += "_$SKIP_SHOUTOUTS"
            }
            if (config.skipNotShoutouts) {
                cacheKey += "_$SKIP_NOT_SHOUTOUTS"
            }
            requestData.cacheKey = cacheKey
        }
        return requestData
    }

    override fun getParsingType(): Type {
        return object : TypeToken<PaginatedResponse<Question>>() {}.type
    }

    override fun getParsingMapping(): MutableMap<String, String> {
        // Adds to a copy, so the parent's mapping is left unchanged.
        return super.getParsingMapping().toMutableMap().apply {
            put("items", "questions")
        }
    }
}
