/*
 * Feeds a RecyclerView with earn-coins rows, each an EarnCoinsListItem held in one mutable list,
 * plus an optional footer after the last item. getItemViewType picks one of three holder kinds by
 * position. The slot just past the list is the footer. Position 0 is a coin-sale block when the
 * first item is a CoinSaleBlock. Any other position is a regular earn-coins row. Callers change
 * the list only through putItem, appendItem and removeItem, which report the exact index so the
 * RecyclerView updates single rows.
 */
package com.evverel.earn.coins

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.evverel.R
import com.evverel.configuration.AppConfiguration
import com.evverel.core.stats.bi.trackers.ActionTrackerBI
import com.evverel.model.domain.user.CoinsPerOne
import com.evverel.payment.PaymentManager

class EarnCoinsAdapter(
    private val onItemClickListener: EarnCoinsItemClickListener,
    private val coinsPerOne: CoinsPerOne,
    private val paymentManager: PaymentManager,
    private val actionTrackerBI: ActionTrackerBI,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val FOOTER_VIEW_TYPE = 0
        private const val ITEM_VIEW_TYPE = 1
        private const val COIN_SALES_ITEM_VIEW_TYPE = 2
        private const val COIN_PACKAGE_ACTIONS_NAME = "buy_coins_earn"
    }

    /**
     * Rows in display order; putItem and appendItem skip any item already present by equals.
     */
    private var items: MutableList<EarnCoinsListItem> = mutableListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var viewHolder: RecyclerView.ViewHolder
        when (viewType) {
            FOOTER_VIEW_TYPE -> {
                val footerView =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_earn_coins_footer, parent, false)
                viewHolder = EarnCoinsFooterViewHolder(
                    footerView
                )
            }

            COIN_SALES_ITEM_VIEW_TYPE -> {
                val coinSalesViewList = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_coin_package_list, parent, false)
                viewHolder =
                    CoinSalesItemViewHolder(
                        coinSalesViewList,
                        COIN_PACKAGE_ACTIONS_NAME
                    )
            }

            else -> {
                val itemView =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_earn_coins, parent, false)
                viewHolder = EarnCoinsItemViewHolder(itemView)
            }
        }
        return viewHolder
    }

    /**
     * index must lie in 0..items.size or add throws; an equal item already present makes the call
     * a no-op.
     */
    fun putItem(index: Int, newItem: EarnCoinsListItem) {
        if (!items.contains(newItem)) {
            items.add(index, newItem)
            notifyItemInserted(index)
        }
    }

    fun appendItem(newItem: EarnCoinsListItem) {
        if (!items.contains(newItem)) {
            items.add(newItem)
            notifyItemInserted(items.size - 1)
        }
    }

    fun removeItem(item: EarnCoinsListItem) {
        // indexOf gives -1 for an absent item, so nothing changes and no notification fires.
        val itemIndex = items.indexOf(item)
        if (itemIndex >= 0) {
            items.removeAt(itemIndex)
            notifyItemRemoved(itemIndex)
        }
    }

    override fun getItemCount(): Int {
        val itemsCount = items.size
        // With 4 items and coin info enabled the count is 5, and the footer takes position 4.
        return if (shouldShowFooterView()) itemsCount + 1 else itemsCount
    }

    override fun getItemViewType(position: Int): Int {
       return when {
            // The footer test comes first, so with an empty list position 0 is the footer and
            // items[0] is never read.
            position == footerPosition -> FOOTER_VIEW_TYPE
            isCoinSaleBlock(position) -> COIN_SALES_ITEM_VIEW_TYPE
            else -> ITEM_VIEW_TYPE
        }
    }

    private val footerPosition: Int // Footer item is appended to the end of list
        get() = items.size

    private fun isCoinSaleBlock(position: Int) = position == 0 && items[0] is CoinSaleBlock

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is EarnCoinsItemViewHolder -> {
                // The last argument, position > 0, draws the first row without a divider.
                holder.bind(
                    (items[position] as EarnCoinsType),
                    coinsPerOne,
                    onItemClickListener,
                    position > 0
                )
            }

            is EarnCoinsFooterViewHolder -> {
                if (shouldShowFooterView()) {
                    holder.bind()
                }
            }

            is CoinSalesItemViewHolder -> {
                holder.bind(paymentManager, actionTrackerBI)
            }
        }
    }

    private fun shouldShowFooterView() =
        !AppConfiguration.instance().isCoinsRelatedInfoDisabled()
}
