/*
 * Request for a page of country leaders, parsed into LeadersResponse and delivered through the
 * callback handed to BaseRequest.
 */
package com.evverel.network.request.leaders

import com.evverel.network.request.base.BaseRequest
import com.evverel.network.request.base.RequestData
import com.evverel.network.response.leaders.LeadersResponse
import com.evverel.network.utils.PayloadBuilder
import com.evverel.network.utils.RequestDefinition
import com.evverel.network.utils.callback.NetworkActionCallback

/**
 * JvmOverloads lets Java callers omit limit, which then defaults to 25.
 */
class FetchLeadersCountryRequest @JvmOverloads constructor(
    private val offset: Int,
    private val limit: Int = DEFAULT_LIMIT,
    callback: NetworkActionCallback<LeadersResponse>?,
) : BaseRequest<LeadersResponse>(callback) {

    override fun getRequestData(): RequestData {
            val requestData = RequestData(RequestDefinition.LEADERS_COUNTRY)
            // The page is sent as limit and offset only, so offset 50 with the default limit sends
            // offset 50 and limit 25.
            requestData.payloadBuilder = PayloadBuilder()
                .limit(limit).offset(offset)

            return requestData
        }

    override fun getParsingClass(): Class<LeadersResponse> = LeadersResponse::class.java

    companion object {
        private const val DEFAULT_LIMIT = 25
    }
}
