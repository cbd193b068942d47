/*
 * Carries the link returned for a market offer as one string.
 */
package com.evverel.network.response.market

data class OfferResponse(
    val link: String = ""
)
