/*
 * Callback through which the offer confirm dialog reports the confirmed offer.
 */
package com.evverel.market.dialogs

import com.evverel.model.domain.market.Offer

interface OfferConfirmDialogAction {
    fun onActivateOfferFromDialog(offer: Offer)
}
