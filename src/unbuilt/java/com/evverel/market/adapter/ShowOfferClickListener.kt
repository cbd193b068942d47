/*
 * Handles a tap on a purchased offer's brand button: asks the presenter to show the offer, then
 * records a click statistic with an empty source and a MARKET action with the offer id.
 */
package com.evverel.market.adapter

import android.view.View
import com.evverel.core.stats.bi.trackers.ActionTrackerBI
import com.evverel.market.MarketPresenter
import com.evverel.model.domain.market.Offer
import com.evverel.statistics.rlt.StatisticEventType
import com.evverel.statistics.rlt.StatisticsManager

class ShowOfferClickListener(private val presenter: MarketPresenter,
                             private var offer: Offer,
                             private val statisticsManager: StatisticsManager,
                             private val actionTrackerBI: ActionTrackerBI) : View.OnClickListener {

    override fun onClick(v: View?) {
        presenter.showOffer(offer)

        statisticsManager.addInstantEvent(StatisticEventType.OFFER_CLICK, offer.id.toString(), "")
        actionTrackerBI.trackActionOk(String.format("MARKET_%s", offer.id))
    }
}
