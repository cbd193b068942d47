/*
 * Contract for the market presenter: loading offers, showing them, reporting promo-code copies and
 * activating offers.
 */
package com.evverel.features.market

import com.evverel.model.domain.market.Offer

interface MarketPresenter {
    fun loadAllOffers()
    fun showOffer(offer: Offer)
    fun showPromoCodeCopied()
    fun showOfferDialog(offer: Offer)
    fun activateOffer(offer: Offer)
}
