/*
 * Mediates between the market view and the repository. Loading offers sends either the list or the
 * error to the view. Activating an offer buys it and, on success, shows a confirmation, reloads
 * the offers and forces a refresh of the current user. Every view call is a safe call on the
 * nullable view, so results that arrive when there is no view are dropped. The remaining methods
 * forward straight to the view.
 */
package com.evverel.features.market

import com.evverel.core.user.UserManager
import com.evverel.model.domain.market.Offer
import com.evverel.network.error.APIError
import com.evverel.network.response.market.OfferResponse

class MarketPresenterImpl(
        val marketView: MarketView?,
        private val marketRepository: MarketRepository,
        val userManager: UserManager,
        private val screenFrom: String?
) : MarketPresenter {

    override fun loadAllOffers() {
        marketRepository.loadAllOffers(screenFrom, object : OffersCallback {
            override fun onOffersResult(list: List<Offer>) {
                marketView?.updateOfferList(list)
            }

            override fun onOffersErrorResult(apiError: APIError) {
                marketView?.showErrorMessage(apiError)
            }
        })
    }

    override fun activateOffer(offer: Offer) {
        marketRepository.buyOffer(offer, object : OfferBuyCallback {
            override fun onOfferSuccessResult(offerResult: OfferResponse) {
                marketView?.showOfferActivated()
                loadAllOffers()
                userManager.forceUpdateCurrentUser()
            }

            override fun onOfferErrorResult(apiError: APIError) {
                // Known error ids show their own message and return early; expired,
                // already_purchased and not_found reload the offers first, but not_enough_coins
                // does not.
                when (apiError.errorId) {
                    "not_enough_coins" -> { marketView?.showNoCoinsError(); return }
                    "expired" -> { loadAllOffers(); marketView?.showItemExpiredError(); return }
                    "already_purchased" -> { loadAllOffers(); marketView?.showAlreadyPurchasedError(); return }
                    "not_found" -> { loadAllOffers(); marketView?.showItemNoFoundError(); return }
                }
                // Any unmatched error id reaches the generic error message.
                marketView?.showErrorMessage(apiError)
            }
        })
    }

    override fun showOfferDialog(offer: Offer) {
        marketView?.showOfferDialog(offer)
    }

    override fun showOffer(offer: Offer) {
        marketView?.showOfferScreen(offer)
    }

    override fun showPromoCodeCopied() {
        marketView?.showPromoCodeCopied()
    }
}
