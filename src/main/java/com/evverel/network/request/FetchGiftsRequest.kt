/*
 * Fetches one page of a user's gifts from USERS_GIFTS_GET and parses it as a PaginatedResponse of
 * Gift. The list is read from the JSON key "gifts". Only the first page gets a per-user cache key,
 * so cached data can serve offset 0 alone.
 */
package com.evverel.network.request

import com.evverel.model.domain.profile.Gift
import com.evverel.network.request.base.PaginatedRequest
import com.evverel.network.request.base.RequestData
import com.evverel.core.adapter.PaginatedResponse
import com.evverel.network.utils.PayloadBuilder
import com.evverel.network.utils.RequestDefinition
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class FetchGiftsRequest(private val userId: String) : PaginatedRequest<Gift>() {
    override fun getRequestData(): RequestData {
        val requestData = RequestData(RequestDefinition.USERS_GIFTS_GET)
        val payload = PayloadBuilder()
                .username(userId).offset(offset)
        requestData.payloadBuilder = payload
        // only the first page is cached
        if (offset == 0) {
            // The key is per user, for example "gifts_" followed by the user ID.
            requestData.cacheKey = "gifts_" + userId
        }
        return requestData
    }

    override fun getParsingType(): Type {
        return object : TypeToken<PaginatedResponse<Gift?>?>() {

        }.type
    }

    override fun getParsingMapping(): Map<String, String> {
        val map: MutableMap<String, String> = super.getParsingMapping().toMutableMap()
        // Keeps the inherited entries and makes field items read from JSON "gifts".
        map["items"] = "gifts"
        return map
    }
}
