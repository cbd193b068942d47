/*
 * Renders the wallet screen's mixed list from one flat list of WalletListData rows, mapping each
 * row's runtime type to a view type and a view holder. changeDataSet replaces all rows and
 * addItems appends a page; both redraw the whole list. View types are enum ordinals, so
 * getItemViewType and onCreateViewHolder must agree through the same enum. Coin sale holders are
 * bound from the payment manager and tracker rather than from their row, while every other holder
 * receives the row at its position.
 */
package com.evverel.features.profile.wallet.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.evverel.R
import com.evverel.core.stats.bi.trackers.ActionTrackerBI
import com.evverel.core.user.UserManager
import com.evverel.extensions.inflate
import com.evverel.features.coinsale.CoinSalesItemViewHolder
import com.evverel.features.profile.mood.MoodsManager
import com.evverel.features.profile.wallet.adapter.viewholders.CoinsViewHolder
import com.evverel.features.profile.wallet.adapter.viewholders.LeaderboardItemViewHolder
import com.evverel.features.profile.wallet.adapter.viewholders.LeaderboardLockViewHolder
import com.evverel.features.profile.wallet.adapter.viewholders.LeaderboardMoreFriendsViewHolder
import com.evverel.features.profile.wallet.adapter.viewholders.LeaderboardTabsItemViewHolder
import com.evverel.features.profile.wallet.adapter.viewholders.LeaderboardWeeklyTextViewHolder
import com.evverel.features.profile.wallet.adapter.viewholders.MarketViewHolder
import com.evverel.features.profile.wallet.adapter.viewholders.WalletViewHolder
import com.evverel.features.profile.wallet.data.CoinSalesItemData
import com.evverel.features.profile.wallet.data.LeaderboardLeaderDetails
import com.evverel.features.profile.wallet.data.ProfileMarketData
import com.evverel.features.profile.wallet.data.WalletListData
import com.evverel.features.profile.wallet.data.WalletListLockData
import com.evverel.features.profile.wallet.data.WalletListMoreFriendsData
import com.evverel.features.profile.wallet.data.WalletListTabsItemData
import com.evverel.features.profile.wallet.data.WalletListWeeklyTextItemData
import com.evverel.features.profile.wallet.util.FlagProvider
import com.evverel.features.purchases.PaymentManager
import com.evverel.storage.prefs.LocalStorage

@Suppress("LongParameterList")
class WalletAdapter(
    private val leaderboardTabListener: LeaderboardTabsItemViewHolder.OnLeaderboardTabClickListener,
    private val ratingNavigationListener: CoinsViewHolder.RatingNavigationListener,
    private val moodsManager: MoodsManager,
    private val userManager: UserManager,
    private val paymentManager: PaymentManager,
    private val actionTrackerBI: ActionTrackerBI,
    private val localStorage: LocalStorage
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Each constant's ordinal is the integer view type given to RecyclerView and turned back into
     * a constant with values() in onCreateViewHolder.
     */
    private enum class ViewType {
        WALLET_INFO, MARKET_INFO, LIEDER_WEEKLY_TEXT, LIEDER_TAB, LIEDER_ITEM,
        LIEDER_LOCK, LIEDER_MORE_FRIEND, COIN_SALES_ITEMS_FRIENDS, COIN_SALES_ITEMS_COUNTRY
    }

    /**
     * The only backing store: positions index straight into this list.
     */
    private val items = ArrayList<WalletListData>()

    /**
     * Clears first so no rows from the previous list remain, for example after a tab switch, when
     * the presenter sends a whole new list.
     */
    fun changeDataSet(values: List<WalletListData>) {
        items.clear()
        items.addAll(values)
        notifyDataSetChanged()
    }

    /**
     * Appends a paginated page; notifyDataSetChanged rebinds every row rather than only the added
     * range.
     */
    fun addItems(values: List<WalletListData>) {
        items.addAll(values)
        notifyDataSetChanged()
    }

    /**
     * Turns the ordinal back into a constant. The two coin sale types use the same layout and
     * differ only in the string passed to the holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (ViewType.values()[viewType]) {
            //Profile
            WalletAdapter.ViewType.MARKET_INFO -> MarketViewHolder(parent.inflate(R.layout.item_profile_market), userManager)
            // The user language is read from local storage when the holder is created, not on each
            // bind.
            WalletAdapter.ViewType.WALLET_INFO -> CoinsViewHolder(
                parent.inflate(R.layout.item_wallet_coins),
                FlagProvider(),
                ratingNavigationListener,
                userManager,
                localStorage.userLanguage
            )

            //Leader Board
            WalletAdapter.ViewType.LIEDER_ITEM -> LeaderboardItemViewHolder(parent.inflate(R.layout.item_leaderboard), moodsManager)
            WalletAdapter.ViewType.LIEDER_WEEKLY_TEXT -> LeaderboardWeeklyTextViewHolder(parent.inflate(R.layout.item_leaderboard_weekly_text))
            WalletAdapter.ViewType.LIEDER_TAB -> LeaderboardTabsItemViewHolder(parent.inflate(R.layout.item_leaderboard_tabs), FlagProvider(), leaderboardTabListener)
            WalletAdapter.ViewType.LIEDER_LOCK -> LeaderboardLockViewHolder(parent.inflate(R.layout.item_leaderboard_lock), actionTrackerBI)
            WalletAdapter.ViewType.LIEDER_MORE_FRIEND -> LeaderboardMoreFriendsViewHolder(parent.inflate(R.layout.item_leaderboard_more_friends))

            //Coin sales items
            ViewType.COIN_SALES_ITEMS_FRIENDS -> CoinSalesItemViewHolder(parent.inflate(R.layout.item_leaderboard_coin_sales), "buy_coins_LB_friends")
            ViewType.COIN_SALES_ITEMS_COUNTRY -> CoinSalesItemViewHolder(parent.inflate(R.layout.item_leaderboard_coin_sales), "buy_coins_LB_country")
        }
    }

    /**
     * Coin sale holders ignore the position. Every other holder must extend WalletViewHolder,
     * because it is cast unchecked before applyData gets its row.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is CoinSalesItemViewHolder) {
            holder.bind(paymentManager, actionTrackerBI)
        } else {
            (holder as WalletViewHolder<WalletListData>).applyData(getItem(position))
        }
    }

    /**
     * Any row type not matched below falls through to WALLET_INFO and so gets a CoinsViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)

        return when (item) {
            is WalletListWeeklyTextItemData -> WalletAdapter.ViewType.LIEDER_WEEKLY_TEXT.ordinal
            is WalletListTabsItemData -> WalletAdapter.ViewType.LIEDER_TAB.ordinal
            is LeaderboardLeaderDetails -> WalletAdapter.ViewType.LIEDER_ITEM.ordinal
            is WalletListLockData -> WalletAdapter.ViewType.LIEDER_LOCK.ordinal
            is WalletListMoreFriendsData -> WalletAdapter.ViewType.LIEDER_MORE_FRIEND.ordinal
            is ProfileMarketData -> WalletAdapter.ViewType.MARKET_INFO.ordinal
            is CoinSalesItemData -> if (item.isFriendsTab) {
                ViewType.COIN_SALES_ITEMS_FRIENDS.ordinal
            } else {
                ViewType.COIN_SALES_ITEMS_COUNTRY.ordinal
            }
            else -> WalletAdapter.ViewType.WALLET_INFO.ordinal
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Redraws only the row at position 0, so it refreshes the wallet section only while that
     * section is the first row.
     */
    fun updateWalletSection() {
        notifyItemChanged(0)
    }

    /**
     * Reads the backing list directly, so a position outside 0 to items.size minus one throws
     * IndexOutOfBoundsException.
     */
    fun getItem(position: Int): WalletListData {
        return items[position]
    }
}
