/*
 * Receives a purchase outcome: the server response on success, otherwise an APIError.
 */
package com.evverel.market

import com.evverel.network.error.APIError
import com.evverel.network.response.market.OfferResponse

interface OfferBuyCallback {
    fun onOfferErrorResult(apiError: APIError)

    fun onOfferSuccessResult(offerResult: OfferResponse)
}
