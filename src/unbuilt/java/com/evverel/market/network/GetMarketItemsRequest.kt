package com.evverel.market.network

import com.evverel.market.network.responses.OffersResponse
import com.evverel.network.RequestDefinition
import com.evverel.network.request.BaseRequest
import com.evverel.network.request.NetworkActionCallback
import com.evverel.network.request.RequestData

class GetMarketItemsRequest(private val screenFrom: String, networkActionCallback: NetworkActionCallback<OffersResponse>): BaseRequest<OffersResponse>(networkActionCallback) {

    override fun getParsingClass(): Class<OffersResponse> {
        return OffersResponse::class.java
    }

    override fun getRequestData(): RequestData {
        var requestData = RequestData(RequestDefinition.MY_OFFERS_GET)
        // Writes into the builder that the new RequestData already holds, whereas OfferBuyRequest
        // replaces the builder with its own.
        requestData.payloadBuilder.src(screenFrom)
        return requestData
    }
}
