/*
 * Builds the market network requests and turns each response wrapper into exactly one callback
 * call, success or error.
 */
package com.evverel.market

import com.evverel.R
import com.evverel.model.domain.market.Offer
import com.evverel.network.error.APIError
import com.evverel.network.request.market.GetMarketItemsRequest
import com.evverel.network.request.market.OfferBuyRequest
import com.evverel.network.response.market.OfferResponse
import com.evverel.network.response.market.OffersResponse

class MarketRepositoryImpl : MarketRepository {

    override fun loadAllOffers(screenFrom: String?, offersCallback: OffersCallback) {
        val getMarketItemsRequest =
            GetMarketItemsRequest(screenFrom, { responseWrapper ->
                val result = responseWrapper.result
                // A non-null result is used even if an error is also set, and casting it to
                // OffersResponse throws ClassCastException for any other type. With neither a
                // result nor an error, a generic error resource is sent, so the caller always
                // hears back.
                if (result != null) {
                    offersCallback.onOffersResult((result as OffersResponse).offers)
                } else {
                    val apiError = responseWrapper.error
                    if (apiError != null) {
                        offersCallback.onOffersErrorResult(apiError)
                    } else {
                        offersCallback.onOffersErrorResult(APIError(R.string.errors_generic_error))
                    }
                }
            })
        // The request is built with its completion lambda first and only started here.
        getMarketItemsRequest.execute()
    }

    override fun buyOffer(offerRequest: Offer, offerBuyCallback: OfferBuyCallback) {
        val offerBuyRequest =
            OfferBuyRequest(offerRequest, { responseWrapper ->
                val result = responseWrapper.result
                // Same order as loadAllOffers: result, then the server error, then a generic
                // error; the result must be an OfferResponse.
                if (result != null) {
                    offerBuyCallback.onOfferSuccessResult(result as OfferResponse)
                } else {
                    val apiError = responseWrapper.error
                    if (apiError != null) {
                        offerBuyCallback.onOfferErrorResult(apiError)
                    } else {
                        offerBuyCallback.onOfferErrorResult(APIError(R.string.errors_generic_error))
                    }
                }
            })
        offerBuyRequest.execute()
    }
}
