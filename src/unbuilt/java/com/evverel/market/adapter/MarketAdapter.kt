/*
 * Binds a list of offers to market rows: each created holder gets the shared presenter and BI
 * tracker, and binding passes the offer at that position to the holder.
 */
package com.evverel.market.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.evverel.R
import com.evverel.core.adapter.RecyclerAdapter
import com.evverel.core.stats.bi.trackers.ActionTrackerBI
import com.evverel.market.MarketPresenter
import com.evverel.model.domain.market.Offer

class MarketAdapter(
    private val marketPresenter: MarketPresenter,
    private val actionTrackerBI: ActionTrackerBI,
) : RecyclerAdapter<Offer, MarketItemHolder>() {
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): MarketItemHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_market_layout, parent, false)
        return MarketItemHolder(view, marketPresenter, actionTrackerBI)
    }

    override fun onBindViewHolder(holder: MarketItemHolder, position: Int) {
        getItem(position)?.run {
            holder.applyData(this)
        }
    }

    override fun getItemId(position: Int): Long {
        // Derived from the offer id's hash; when no item exists at the position, the null receiver
        // hashes to 0.
        return getItem(position)?.id.hashCode().toLong()
    }
}
