/*
 * Buys a market offer by sending its id and parses the result as OfferResponse.
 */
package com.evverel.network.request

import com.evverel.model.domain.market.Offer
import com.evverel.network.RequestDefinition.MY_OFFERS_BUY_POST
import com.evverel.network.response.market.OfferResponse

class OfferBuyRequest(private val market: Offer, networkActionCallback: NetworkActionCallback<OfferResponse>) : BaseRequest<OfferResponse>(networkActionCallback) {

    override fun getRequestData(): RequestData {
        val data = RequestData(MY_OFFERS_BUY_POST)
        val builder = PayloadBuilder()
        // Only the offer's id is sent, under the key oid; no other field of the Offer goes into
        // the request.
        builder.custom("oid", market.id)
        data.payloadBuilder = builder
        return data
    }

    override fun getParsingClass(): Class<OfferResponse> {
        return OfferResponse::class.java
    }

}
