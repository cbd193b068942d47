/*
 * Wraps the list of domain Offer objects returned for a market request.
 */
package com.evverel.network.response.market

import com.evverel.model.domain.market.Offer

data class OffersResponse(
    val offers:List<Offer>
)
