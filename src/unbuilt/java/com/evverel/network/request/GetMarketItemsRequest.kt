/*
 * Requests the market offers, optionally tagging the request with the screen that asked for them.
 */
package com.evverel.network.request

import com.evverel.network.RequestDefinition.MY_OFFERS_GET
import com.evverel.network.response.market.OffersResponse

class GetMarketItemsRequest(private val screenFrom: String?, networkActionCallback: NetworkActionCallback<OffersResponse>) : BaseRequest<OffersResponse>(networkActionCallback) {

    override fun getRequestData(): RequestData {
        return RequestData(MY_OFFERS_GET).apply {
            // This writes into the RequestData's own payloadBuilder instead of assigning a new
            // one; when screenFrom is null, nothing is added.
            screenFrom?.let { payloadBuilder.src(it) }
        }
    }

    override fun getParsingClass(): Class<OffersResponse> {
        return OffersResponse::class.java
    }

}
