/*
 * Request for a page of friends leaders, built like the country request but with LEADERS_FRIENDS
 * and no default limit.
 */
package com.evverel.network.request.leaders

import com.evverel.network.request.base.BaseRequest
import com.evverel.network.request.base.RequestData
import com.evverel.network.response.leaders.LeadersResponse
import com.evverel.network.utils.PayloadBuilder
import com.evverel.network.utils.RequestDefinition
import com.evverel.network.utils.callback.NetworkActionCallback

class FetchLeadersFriendsRequest(
    private val offset: Int,
    private val limit: Int,
    callback: NetworkActionCallback<LeadersResponse>?,
) : BaseRequest<LeadersResponse>(callback) {

    override fun getRequestData(): RequestData {
            val requestData = RequestData(RequestDefinition.LEADERS_FRIENDS)
            // A new PayloadBuilder replaces the one RequestData started with and carries only
            // limit and offset, both passed through unchecked.
            requestData.payloadBuilder = PayloadBuilder()
                .limit(limit)
                .offset(offset)

            return requestData
        }

    override fun getParsingClass(): Class<LeadersResponse> = LeadersResponse::class.java
}
