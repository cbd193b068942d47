/*
 * Holds the link returned for a bought offer, as parsed by OfferBuyRequest.
 */
package com.evverel.market.network.responses

data class OfferResponse(
        val link: String = ""
)
