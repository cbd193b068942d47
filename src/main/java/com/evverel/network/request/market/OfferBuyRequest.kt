/*
 * Request to buy one offer, which posts its id and parses the reply as OfferResponse for the
 * callback.
 */
package com.evverel.network.request.market

import com.evverel.model.domain.market.Offer
import com.evverel.network.request.base.BaseRequest
import com.evverel.network.request.base.RequestData
import com.evverel.network.response.market.OfferResponse
import com.evverel.network.utils.PayloadBuilder
import com.evverel.network.utils.RequestDefinition
import com.evverel.network.utils.callback.NetworkActionCallback

class OfferBuyRequest(
        private val market: Offer,
        networkActionCallback: NetworkActionCallback<OfferResponse>
) : BaseRequest<OfferResponse>(networkActionCallback) {

    override fun getRequestData(): RequestData {
            val requestData = RequestData(RequestDefinition.MY_OFFERS_BUY_POST)
            val payloadBuilder = PayloadBuilder()
            // The offer's id goes under the key oid and is the only payload field.
            payloadBuilder.custom("oid", market.id)
            // Assigning the new builder replaces whatever builder RequestData started with.
            requestData.payloadBuilder = payloadBuilder
            return requestData
        }

    override fun getParsingClass(): Class<OfferResponse> = OfferResponse::class.java
}
