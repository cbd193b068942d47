/*
 * Receives either the loaded offers or an APIError when loading fails.
 */
package com.evverel.market

import com.evverel.model.domain.market.Offer
import com.evverel.network.error.APIError

interface OffersCallback {
    fun onOffersErrorResult(apiError: APIError)

    fun onOffersResult(offers: List<Offer>)
}
