/*
 * Loads market offers and buys one, reporting each outcome through a callback.
 */
package com.evverel.market

import com.evverel.model.domain.market.Offer

interface MarketRepository {

    fun loadAllOffers(screenFrom: String?, offersCallback: OffersCallback)

    fun buyOffer(offerRequest: Offer, offerBuyCallback: OfferBuyCallback)
}
