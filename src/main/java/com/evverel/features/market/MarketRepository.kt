/*
 * Fetches offers and buys one, reporting each outcome through a callback.
 */
package com.evverel.features.market

import com.evverel.model.domain.market.Offer

interface MarketRepository {
    fun loadAllOffers(screenFrom: String?, callback: OffersCallback)
    fun buyOffer(offer: Offer, callback: OfferBuyCallback)
}
