/*
 * Handles a tap on an offer's activate button by asking the presenter to show the offer dialog,
 * then reporting an Attempt action with the offer id.
 */
package com.evverel.market.adapter

import android.view.View
import com.evverel.core.stats.bi.trackers.ActionTrackerBI
import com.evverel.market.MarketPresenter
import com.evverel.model.domain.market.Offer

class ActivateClickListener(private val presenter: MarketPresenter,
                            private var offer: Offer,
                            private val actionTrackerBI: ActionTrackerBI) : View.OnClickListener {

    override fun onClick(v: View?) {
        presenter.showOfferDialog(offer)
        actionTrackerBI.trackActionOk("Attempt_${offer.id}")
    }
}
