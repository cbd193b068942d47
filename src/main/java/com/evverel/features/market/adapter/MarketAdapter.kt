/*
 * RecyclerView adapter for offers: it inflates item_market_layout for each holder, hands it the
 * presenter and tracker, and binds the offer at each position.
 */
package com.evverel.features.market.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import com.evverel.R
import com.evverel.core.adapter.RecyclerAdapter
import com.evverel.core.stats.bi.trackers.ActionTrackerBI
import com.evverel.features.market.MarketPresenter
import com.evverel.model.domain.market.Offer

class MarketAdapter(private val marketPresenter: MarketPresenter, private val actionTrackerBI : ActionTrackerBI) : RecyclerAdapter<Offer, MarketItemHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MarketItemHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_market_layout, parent, false)
        return MarketItemHolder(view, marketPresenter, actionTrackerBI)
    }

    override fun onBindViewHolder(holder: MarketItemHolder, position: Int) {
        val item = getItem(position)
        // A null item leaves the holder unbound, so it keeps whatever it showed last.
        item?.let {
            holder.applyData(it)
        }
    }

    override fun getItemId(position: Int): Long {
        // The id is the hash of the offer id, so distinct ids can collide; a missing item or id
        // gives 0.
        return getItem(position)?.id?.hashCode()?.toLong() ?: 0
    }
}
