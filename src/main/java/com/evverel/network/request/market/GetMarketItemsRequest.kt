/*
 * Request for the user's offers under MY_OFFERS_GET, parsed into OffersResponse.
 */
package com.evverel.network.request.market

import com.evverel.network.request.base.BaseRequest
import com.evverel.network.request.base.RequestData
import com.evverel.network.response.market.OffersResponse
import com.evverel.network.utils.RequestDefinition
import com.evverel.network.utils.callback.NetworkActionCallback

class GetMarketItemsRequest(
    private val screenFrom: String?,
    networkActionCallback: NetworkActionCallback<OffersResponse>,
) : BaseRequest<OffersResponse>(networkActionCallback) {

    override fun getRequestData(): RequestData {
            val requestData = RequestData(RequestDefinition.MY_OFFERS_GET)
            // Adds the source screen to the payload builder RequestData already holds, but only
            // when screenFrom is non-null; otherwise the payload carries no source field.
            screenFrom?.let { requestData.payloadBuilder.src(it) }
            return requestData
        }

    override fun getParsingClass(): Class<OffersResponse> = OffersResponse::class.java
}
