/*
 * Runs a paginated user search by hashtags. getRequestData first aligns the inherited offset to a
 * page boundary, then sends limit, offset, fav_first and a comma-separated hashtag list under
 * HASHTAG_USER_SEARCH. The reply is parsed as PaginatedResponse<User>, with items read from the
 * users key.
 */
package com.evverel.network.request.search

import com.evverel.core.adapter.PaginatedResponse
import com.evverel.model.domain.user.User
import com.evverel.network.request.base.PaginatedRequest
import com.evverel.network.request.base.RequestData
import com.evverel.network.utils.PayloadBuilder
import com.evverel.network.utils.RequestDefinition
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import kotlin.math.ceil

class SearchByHashtagsRequest(private val query: String) : PaginatedRequest<User>() {

    override fun getParsingType(): Type {
        return object : TypeToken<PaginatedResponse<User>>() {}.type
    }

    /**
     * The inherited mapping is copied, and its items entry is added or replaced with users.
     */
    override fun getParsingMapping(): Map<String, String> {
        return super.getParsingMapping()
            .toMutableMap()
            .apply { this["items"] = "users" }
    }

    override fun getRequestData(): RequestData {
        // Round the offset up to the next page boundary
        offset = (ceil(offset.toFloat() / pageLimit)).toInt() * pageLimit
        // Because offset was reassigned just above, the payload sends the aligned value. For
        // example, offset 30 with pageLimit 25 gives ceil(1.2) = 2, so 50 is sent, while an exact
        // multiple such as 50 stays 50.
        val payloadBuilder = PayloadBuilder()
            .limit(pageLimit)
            .offset(offset)

        val requestData = RequestData(RequestDefinition.HASHTAG_USER_SEARCH)
        payloadBuilder.custom("fav_first", true)
        payloadBuilder.custom(HASHTAG_KEY, prepareQueryForHashtagsRequest(query))
        requestData.payloadBuilder = payloadBuilder
        return requestData
    }

    private fun prepareQueryForHashtagsRequest(query: String): String {
        // Removes every # and turns each space into a comma, so "#cat #dog" becomes "cat,dog" and
        // "a  b" becomes "a,,b".
        return query.replace("#", "").replace(" ", ",")
    }

    companion object {
        private const val HASHTAG_KEY = "hashtags"
    }
}
