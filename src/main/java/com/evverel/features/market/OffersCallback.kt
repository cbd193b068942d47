/*
 * Receives the loaded offer list, or an APIError when loading fails.
 */
package com.evverel.features.market

import com.evverel.model.domain.market.Offer
import com.evverel.network.error.APIError

interface OffersCallback {
    fun onOffersResult(list: List<Offer>)
    fun onOffersErrorResult(apiError: APIError)
}
