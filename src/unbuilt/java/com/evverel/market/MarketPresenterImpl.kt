/*
 * Connects the market view to the repository, turning each repository callback into a call on the
 * nullable view. A successful purchase shows success, reloads the offers and forces a refresh of
 * the current user, which the activity observes to update the coin total. Failed purchases are
 * routed by error id, and most of them also reload the list.
 */
package com.evverel.market

import com.evverel.model.domain.market.Offer
import com.evverel.network.error.APIError
import com.evverel.network.response.market.OfferResponse
import com.evverel.user.UserManager

class MarketPresenterImpl(
    val marketView: MarketView?,
    private val marketRepository: MarketRepository,
    val userManager: UserManager,
    private val screenFrom: String?
) : MarketPresenter {

    fun loadAllOffers() {
        marketRepository.loadAllOffers(screenFrom, object : OffersCallback {
            override fun onOffersResult(offers: List<Offer>) {
                marketView?.updateOfferList(offers)

            }

            override fun onOffersErrorResult(apiError: APIError) {
                marketView?.showErrorMessage(apiError)
            }

        })
    }

    fun activateOffer(offer: Offer) {
        marketRepository.buyOffer(offer, object : OfferBuyCallback {
            override fun onOfferSuccessResult(offerResult: OfferResponse) {
                marketView?.showOfferActivated()
                loadAllOffers()
                userManager.forceUpdateCurrentUser()
            }

            override fun onOfferErrorResult(apiError: APIError) {
                // For example, "expired" reloads the offers and then shows the expired message,
                // "not_enough_coins" only shows its message and leaves the list as is, and any
                // other id falls through to the generic showErrorMessage.
                when (apiError.errorId) {
                    "already_purchased" -> {
                        loadAllOffers()
                        marketView?.showAlreadyPurchasedError()
                    }
                    "expired" -> {
                        loadAllOffers()
                        marketView?.showItemExpiredError()
                    }
                    "not_found" -> {
                        loadAllOffers()
                        marketView?.showItemNoFoundError()
                    }
                    "not_enough_coins" -> {
                        marketView?.showNoCoinsError()
                    }
                    else -> marketView?.showErrorMessage(apiError)
                }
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
