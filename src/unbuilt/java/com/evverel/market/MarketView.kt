/*
 * Display operations the presenter calls: refresh the offer list, open an offer's dialog or link,
 * and report purchase outcomes and errors.
 */
package com.evverel.market

import com.evverel.model.domain.market.Offer
import com.evverel.network.error.APIError

interface MarketView {
    fun updateOfferList(offers: List<Offer>)

    fun showNoCoinsError()

    fun showAlreadyPurchasedError()

    fun showItemExpiredError()

    fun showItemNoFoundError()

    fun showOfferActivated()

    fun showPromoCodeCopied()

    fun showErrorMessage(error: APIError)

    fun showOfferDialog(offer: Offer)

    fun showOfferScreen(offer: Offer)
}
