/*
 * Fetches one page of users, filtered by text, from FRIENDS_ASK, with anonymous users and the
 * caller included. The reply is parsed as a PaginatedResponse of User. The list is read from the
 * JSON key "friends" through the parsing mapping that CacheParser and similar parsers apply. No
 * cache key is set, so the cache is not used.
 */
package com.evverel.network.request

import com.evverel.model.domain.user.User
import com.evverel.network.request.base.PaginatedRequest
import com.evverel.network.request.base.RequestData
import com.evverel.core.adapter.PaginatedResponse
import com.evverel.network.utils.PayloadBuilder
import com.evverel.network.utils.RequestDefinition
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class FetchFriendsToAskRequest(private val filter: String) : PaginatedRequest<User>() {
    override fun getRequestData(): RequestData {
        val requestData = RequestData(RequestDefinition.FRIENDS_ASK)
        val payloadBuilder = PayloadBuilder()
                .limit(pageLimit * 2)
                .offset(offset)
                .filter(filter)
        // Both flags are sent as JSON booleans, not strings.
        payloadBuilder.`object`(ACCEPT_ANONYMOUS, true)
        payloadBuilder.`object`(INCLUDE_SELF, true)
        requestData.payloadBuilder = payloadBuilder
        return requestData
    }

    override fun getParsingType(): Type {
        // An anonymous TypeToken subclass keeps the generic type PaginatedResponse<User> for Gson.
        return object : TypeToken<PaginatedResponse<User>?>() {

        }.type
    }

    override fun getParsingMapping(): Map<String, String> {
        val mapping: MutableMap<String, String> = super.getParsingMapping().toMutableMap()
        // Keeps the inherited entries and makes field items read from JSON "friends".
        mapping["items"] = "friends"
        return mapping
    }

    companion object {
        private const val INCLUDE_SELF = "include_self"
        private const val ACCEPT_ANONYMOUS = "accept_anonymous"
    }
}
