/*
 * Looks up friends for a mention by sending the search text to FRIENDS_MENTIONS and parsing the
 * list as FriendsResponse.
 */
package com.evverel.network.request

import com.evverel.network.request.base.BaseRequest
import com.evverel.network.request.base.RequestData
import com.evverel.network.response.FriendsResponse
import com.evverel.network.utils.PayloadBuilder
import com.evverel.network.utils.RequestDefinition
import com.evverel.network.utils.callback.NetworkActionCallback

class MentionQueryRequest(query: String?,
                          callback: NetworkActionCallback<FriendsResponse>?)
    : BaseRequest<FriendsResponse>(callback) {

    companion object {
        private const val QUERY_KEY = "search"
    }

    /**
     * A null query becomes an empty string, so the search field is always present in the payload.
     */
    private val query: String = query ?: ""

    /**
     * A new builder is made on every call, so repeated calls produce identical payloads.
     */
    override fun getRequestData(): RequestData {
        val payloadBuilder = PayloadBuilder()
            .custom(QUERY_KEY, query)
        val data = RequestData(RequestDefinition.FRIENDS_MENTIONS)
        data.payloadBuilder = payloadBuilder

        return data
    }

    override fun getParsingClass() = FriendsResponse::class.java
}
