/*
 * Implements the repository by building a network request whose completion lambda turns the result
 * into a single callback, then executing that request. The branches are checked in order. A
 * non-null result wins even if an error is also set, then the request's own error is used, and
 * when both are null the callback gets a generic APIError built from a string resource.
 */
package com.evverel.features.market

import com.evverel.R
import com.evverel.model.domain.market.Offer
import com.evverel.network.error.APIError
import com.evverel.network.request.market.GetMarketItemsRequest
import com.evverel.network.request.market.OfferBuyRequest
import com.evverel.network.response.market.OfferResponse
import com.evverel.network.response.market.OffersResponse

class MarketRepositoryImpl : MarketRepository {
    override fun loadAllOffers(screenFrom: String?, callback: OffersCallback) {
        val offersRequest = GetMarketItemsRequest(screenFrom) { result ->
            when {
                // The as cast throws ClassCastException if the result is any other type.
                result.result != null -> callback.onOffersResult((result.result as OffersResponse).offers)
                result.error != null -> callback.onOffersErrorResult(result.error)      // WITH error message
                else -> callback.onOffersErrorResult(APIError(R.string.errors_generic_error))   // NO error message
            }
        }
        offersRequest.execute()
    }

    override fun buyOffer(offer: Offer, callback: OfferBuyCallback) {
        val request = OfferBuyRequest(offer) { result ->
            when {
                // Same checked cast, here to OfferResponse.
                result.result != null -> callback.onOfferSuccessResult(result.result as OfferResponse)  //handle result
                result.error != null -> callback.onOfferErrorResult(result.error)      // WITH error message
                else -> callback.onOfferErrorResult(APIError(R.string.errors_generic_error))   // NO error message
            }
        }
        request.execute()
    }
}
