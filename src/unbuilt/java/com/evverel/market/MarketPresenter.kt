/*
 * Actions on offers that MarketPresenterImpl forwards to the view.
 */
package com.evverel.market

import com.evverel.model.domain.market.Offer

interface MarketPresenter {

    fun showOfferDialog(offer: Offer)

    fun showOffer(offer: Offer)

    fun showPromoCodeCopied()
}
