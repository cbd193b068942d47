/*
 * Feeds a RecyclerView with earn-coins entries, an optional coin-sale block at position 0 and a
 * footer after the last entry. Positions 0 until items.size map to items, and position items.size
 * is the footer while AppConfiguration does not disable coins info. getItemViewType picks one of
 * three holder kinds, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills
 * it from the constructor's listener, rates, payment manager or tracker. appendItem, putItem and
 * removeItem change the list and send the matching notify call, so the footer moves with it.
 */
package com.evverel.features.earncoins

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.annotation.NonNull
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder

import com.evverel.R
import com.evverel.configuration.rlt.AppConfiguration
import com.evverel.core.stats.bi.trackers.ActionTrackerBI
import com.evverel.features.coinsale.CoinSalesItemViewHolder
import com.evverel.features.purchases.PaymentManager
import com.evverel.model.domain.user.CoinsPerOne

class EarnCoinsAdapter(
    private val onItemClickListener: EarnCoinsItemClickListener,
    private val coinsPerOne: CoinsPerOne,
    private val paymentManager: PaymentManager,
    private val actionTrackerBI: ActionTrackerBI,

    ) : RecyclerView.Adapter<ViewHolder>() {

    /**
     * Entries shown above the footer; it holds no duplicates as long as only appendItem and
     * putItem add to it, since both check contains first.
     */
    private var items: MutableList<EarnCoinsListItem> = mutableListOf()

    /**
     * The footer case is checked first, so an empty list with the footer shown (count 1, position
     * 0) returns FOOTER_VIEW without reading items[0].
     */
    override fun getItemViewType(position: Int) = when (position) {
        getFooterPosition() -> FOOTER_VIEW
        0 -> if (items[0] is CoinSaleBlock) COINS_SALE_BLOCK else ITEM_VIEW
        else -> ITEM_VIEW
    }

    @NonNull
    override fun onCreateViewHolder(@NonNull parent: ViewGroup, viewType: Int): ViewHolder = when (viewType) {
        FOOTER_VIEW -> EarnCoinsFooterViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_earn_coins_footer, parent, false))
        COINS_SALE_BLOCK -> CoinSalesItemViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_coin_package_list, parent, false), "buy_coins_earn")
        else -> EarnCoinsItemViewHolder(LayoutInflater.from(parent.context)
                                            .inflate(R.layout.item_earn_coins, parent, false))
    }

    /**
     * Every entry except the first shows a divider, because position > 0 is passed as showDivider.
     */
    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        when (viewHolder) {
            is EarnCoinsItemViewHolder -> viewHolder.bind(items[position] as EarnCoinsType, coinsPerOne,
                                                          onItemClickListener, position > 0)
            is EarnCoinsFooterViewHolder -> if (shouldShowFooterView()) {
                viewHolder.bind()
            }
            is CoinSalesItemViewHolder -> viewHolder.bind(paymentManager, actionTrackerBI)
        }
    }

    override fun getItemCount(): Int {
        val size = items.size
        return if (shouldShowFooterView()) size + 1 else size
    }

    fun appendItem(newItem: EarnCoinsListItem) {
        if (!items.contains(newItem)) {
            items.add(newItem)
            notifyItemInserted(items.size - 1)
        }
    }

    fun removeItem(item: EarnCoinsListItem) {
        val indexOfItem = items.indexOf(item)
        if (indexOfItem >= 0) {
            items.removeAt(indexOfItem)
            notifyItemRemoved(indexOfItem)
        }
    }

    /**
     * index must be within 0..items.size, or add throws IndexOutOfBoundsException; an entry equal
     * to one already present is ignored.
     */
    fun putItem(index: Int, newItem: EarnCoinsListItem) {
        if (!items.contains(newItem)) {
            items.add(index, newItem)
            notifyItemInserted(index)
        }
    }

    private fun getFooterPosition() = items.size

    private fun shouldShowFooterView() = !AppConfiguration.instance().isCoinsRelatedInfoDisabled

    companion object {
        private const val FOOTER_VIEW = 0
        private const val ITEM_VIEW = 1
        private const val COINS_SALE_BLOCK = 2
    }

}
