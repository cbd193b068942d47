/*
 * Fetches the suggested users to follow and parses the reply into FollowSuggestionsResponse for
 * the required callback.
 */
package com.evverel.network.request.follow

import com.evverel.network.request.base.BaseRequest
import com.evverel.network.request.base.RequestData
import com.evverel.network.response.follow.FollowSuggestionsResponse
import com.evverel.network.utils.RequestDefinition
import com.evverel.network.utils.callback.NetworkActionCallback

class FollowSuggestionsRequest(callback: NetworkActionCallback<FollowSuggestionsResponse>) : BaseRequest<FollowSuggestionsResponse>(callback) {

    /**
     * The bare endpoint is enough because no payload is set.
     */
    override fun getRequestData(): RequestData = RequestData(RequestDefinition.FOLLOW_SUGGESTIONS)

    override fun getParsingClass(): Class<FollowSuggestionsResponse> = FollowSuggestionsResponse::class.java
}
