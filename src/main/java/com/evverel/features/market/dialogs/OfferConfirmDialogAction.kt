/*
 * Callback the confirm dialog uses to hand the chosen offer to its host.
 */
package com.evverel.features.market.dialogs

import com.evverel.model.domain.market.Offer

interface OfferConfirmDialogAction {
    fun onActivateOfferFromDialog(offer: Offer)
}
