/*
 * Display contract driven by the presenter: the offer list, generic and specific purchase errors,
 * activation success, the offer dialog or screen, and copy confirmation.
 */
package com.evverel.features.market

import com.evverel.model.domain.market.Offer
import com.evverel.network.error.APIError

interface MarketView {

    fun updateOfferList(list: List<Offer>)

    fun showErrorMessage(apiError: APIError)

    fun showItemNoFoundError()

    fun showOfferActivated()

    fun showAlreadyPurchasedError()

    fun showItemExpiredError()

    fun showNoCoinsError()

    fun showOfferDialog(offer: Offer)

    fun showOfferScreen(offer: Offer)

    fun showPromoCodeCopied()

    fun openEarnScreen()
}
