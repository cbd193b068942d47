/*
 * Holds the offer list parsed by GetMarketItemsRequest; offers defaults to null.
 */
package com.evverel.market.network.responses

import com.evverel.market.adapter.Offer

data class OffersResponse(
        val offers: List<Offer>? = null
)
