/*
 * Requests the offers list with screenFrom passed as the payload's src entry, and parses the reply
 * as OffersResponse.
 */
package com.evverel.market.network

import com.evverel.market.adapter.Offer
import com.evverel.market.network.responses.OfferResponse
import com.evverel.network.RequestDefinition
import com.evverel.network.request.BaseRequest
import com.evverel.network.request.NetworkActionCallback
import com.evverel.network.request.PayloadBuilder
import com.evverel.network.request.RequestData

class OfferBuyRequest(private val market: Offer, networkActionCallback: NetworkActionCallback<OfferResponse>): BaseRequest<OfferResponse>(networkActionCallback) {

    override fun getRequestData(): RequestData {
        var requestData = RequestData(RequestDefinition.MY_OFFERS_BUY_POST)
        // Each call makes a new builder that holds only the offer id and sets it on the
        // RequestData, so nothing from an earlier call carries over.
        var payloadBuilder = PayloadBuilder()
        payloadBuilder.custom("oid", market.id)
        requestData.payloadBuilder = payloadBuilder
        return requestData
    }

    override fun getParsingClass(): Class<OfferResponse> {
        return OfferResponse::class.java
    }
}
