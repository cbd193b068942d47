/*
 * Follows everyone found by an earlier search. The search definition the caller has is turned into
 * its follow-all counterpart, and the reply parses as FollowshipsResponse. The request carries no
 * payload, only the endpoint.
 */
package com.evverel.network.request.follow

import com.evverel.network.request.base.BaseRequest
import com.evverel.network.request.base.RequestData
import com.evverel.network.response.follow.FollowshipsResponse
import com.evverel.network.utils.RequestDefinition
import com.evverel.network.utils.callback.NetworkActionCallback

class FollowAllRequest(
    private val requestDefinition: RequestDefinition,
    callback: NetworkActionCallback<FollowshipsResponse>?
) : BaseRequest<FollowshipsResponse>(callback) {

    /**
     * No payload is set, so the endpoint alone tells the server which users to follow.
     */
    override fun getRequestData(): RequestData = RequestData(followAllRequest())

    // Maps a search definition to its matching follow-all definition
    private fun followAllRequest(): RequestDefinition =
        when (requestDefinition) {
            // For example, a caller holding SEARCH_FACEBOOK from the friend search sends
            // FOLLOW_ALL_FB.
            RequestDefinition.SEARCH_FACEBOOK -> RequestDefinition.FOLLOW_ALL_FB
            RequestDefinition.SEARCH_TWITTER -> RequestDefinition.FOLLOW_ALL_TW
            RequestDefinition.SEARCH_VK -> RequestDefinition.FOLLOW_ALL_VK
            RequestDefinition.SEARCH_PHONE_CONTACTS -> RequestDefinition.FOLLOW_ALL_PHONE_CONTACTS
            else -> this.requestDefinition
        }

    override fun getParsingClass(): Class<FollowshipsResponse> = FollowshipsResponse::class.java
}
