/*
 * Click handler for an offer's activate button: it asks the presenter to show the dialog for that
 * offer and records an Attempt_ event keyed by the offer id.
 */
package com.evverel.features.market.adapter

import android.view.View
import com.evverel.core.stats.bi.trackers.ActionTrackerBI
import com.evverel.features.market.MarketPresenter
import com.evverel.model.domain.market.Offer

class ActivateClickListener(private val presenter: MarketPresenter, private var offer: Offer, private val actionTrackerBI: ActionTrackerBI) : View.OnClickListener {

    override fun onClick(view: View?) {
        presenter.showOfferDialog(offer)
        actionTrackerBI.trackActionOk("Attempt_${offer.id}")
    }
}
