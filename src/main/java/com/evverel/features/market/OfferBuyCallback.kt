/*
 * Receives a purchase outcome: the server's offer response on success, or an APIError.
 */
package com.evverel.features.market

import com.evverel.network.error.APIError
import com.evverel.network.response.market.OfferResponse

interface OfferBuyCallback {
    fun onOfferSuccessResult(offerResult: OfferResponse)
    fun onOfferErrorResult(apiError: APIError)
}
