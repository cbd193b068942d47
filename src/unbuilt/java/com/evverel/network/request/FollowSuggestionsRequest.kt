/*
 * Fetches follow suggestions through a FOLLOW_SUGGESTIONS request with no payload, and parses the
 * reply into FollowSuggestionsResponse.
 */
package com.evverel.network.request

import com.evverel.network.RequestDefinition.FOLLOW_SUGGESTIONS
import com.evverel.network.response.FollowSuggestionsResponse

class FollowSuggestionsRequest(callback: NetworkActionCallback<FollowSuggestionsResponse>) : BaseRequest<FollowSuggestionsResponse>(callback) {

    override fun getRequestData(): RequestData {
        return RequestData(FOLLOW_SUGGESTIONS)
    }

    override fun getParsingClass(): Class<FollowSuggestionsResponse> {
        return FollowSuggestionsResponse::class.java
    }
}
