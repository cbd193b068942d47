/*
 * Handles a tap on a purchased offer's brand button: it asks the presenter to show the offer, then
 * records an instant OFFER_CLICK statistic and a BI action for it.
 */
package com.evverel.features.market.adapter

import android.view.View
import com.evverel.core.stats.bi.trackers.ActionTrackerBI
import com.evverel.core.stats.rlt.StatisticEventType
import com.evverel.core.stats.rlt.StatisticsManager
import com.evverel.features.market.MarketPresenter
import com.evverel.model.domain.market.Offer

class ShowOfferClickListener(
    private val presenter: MarketPresenter,
    var offer: Offer,
    private val statisticsManager: StatisticsManager,
    val actionTrackerBI: ActionTrackerBI
) : View.OnClickListener {

    override fun onClick(view: View?) {
        presenter.showOffer(offer)
        statisticsManager.addInstantEvent(StatisticEventType.OFFER_CLICK, offer.id.toString(), "")
        // An offer id of 42 yields MARKET_42.
        val statisticID = String.format("MARKET_%s", offer.id)
        actionTrackerBI.trackActionOk(statisticID)
    }
}
