/*
 * Renders a mixed wallet and leaderboard list in a RecyclerView, mapping each item's data class to
 * a view type and a matching view holder. changeDataSet replaces the items and addItems appends to
 * them; both redraw every row. View types are enum ordinals, so getItemViewType and
 * onCreateViewHolder agree as long as both go through the same enum. Coin sales rows receive the
 * payment manager and tracker at bind time and ignore their item, while every other row is cast to
 * WalletViewHolder and receives its item.
 */
package com.evverel.profile.wallet.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.evverel.R
import com.evverel.core.stats.bi.trackers.ActionTrackerBI
import com.evverel.core.storage.LocalStorage
import com.evverel.earn.coins.CoinSalesItemViewHolder
import com.evverel.extensions.inflate
import com.evverel.payment.PaymentManager
import com.evverel.profile.mood.MoodsManager
import com.evverel.profile.wallet.adapter.viewholders.CoinsViewHolder
import com.evverel.profile.wallet.adapter.viewholders.CoinsViewHolder.RatingNavigationListener
import com.evverel.profile.wallet.adapter.viewholders.LeaderboardItemViewHolder
import com.evverel.profile.wallet.adapter.viewholders.LeaderboardLockViewHolder
import com.evverel.profile.wallet.adapter.viewholders.LeaderboardMoreFriendsViewHolder
import com.evverel.profile.wallet.adapter.viewholders.LeaderboardTabsItemViewHolder
import com.evverel.profile.wallet.adapter.viewholders.LeaderboardTabsItemViewHolder.OnLeaderboardTabClickListener
import com.evverel.profile.wallet.adapter.viewholders.LeaderboardWeeklyTextViewHolder
import com.evverel.profile.wallet.adapter.viewholders.MarketViewHolder
import com.evverel.profile.wallet.adapter.viewholders.WalletViewHolder
import com.evverel.profile.wallet.data.CoinSalesItemData
import com.evverel.profile.wallet.data.LeaderboardLeaderDetails
import com.evverel.profile.wallet.data.ProfileMarketData
import com.evverel.profile.wallet.data.WalletListData
import com.evverel.profile.wallet.data.WalletListLockData
import com.evverel.profile.wallet.data.WalletListMoreFriendsData
import com.evverel.profile.wallet.data.WalletListTabsItemData
import com.evverel.profile.wallet.data.WalletListWeeklyTextItemData
import com.evverel.profile.wallet.util.FlagProvider
import com.evverel.user.UserManager

class WalletAdapter(
    private val leaderboardTabListener: OnLeaderboardTabClickListener,
    private val ratingNavigationListener: RatingNavigationListener,
    private val moodsManager: MoodsManager,
    private val userManager: UserManager,
    private val paymentManager: PaymentManager,
    private val actionTrackerBI: ActionTrackerBI,
    private val localStorage: LocalStorage
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Adding to this list copies the element references, so later changes to the caller's list do
     * not show here.
     */
    private val items: ArrayList<WalletListData> = ArrayList()

    fun changeDataSet(values: List<WalletListData>) {
        items.clear()
        items.addAll(values)
        // Redraws every row and gives up per-item animations.
        notifyDataSetChanged()
    }

    fun addItems(values: List<WalletListData>) {
        items.addAll(values)
        // An append still notifies the whole data set rather than the added range.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // viewType is an ordinal produced by getItemViewType, and this maps it back to the enum; a
        // value outside 0..8 throws ArrayIndexOutOfBoundsException.
        return when (ViewType.values()[viewType]) {
            ViewType.MARKET_INFO -> MarketViewHolder(
                viewGroup.inflate(R.layout.item_profile_market),
                userManager
            )
            // The user language is read from local storage once, when the holder is created, not
            // on each bind.
            ViewType.WALLET_INFO -> CoinsViewHolder(
                viewGroup.inflate(R.layout.item_wallet_coins),
                FlagProvider(), ratingNavigationListener, userManager,
                localStorage.getUserLanguage()
            )
            ViewType.LIEDER_ITEM -> LeaderboardItemViewHolder(
                viewGroup.inflate(R.layout.item_leaderboard),
                moodsManager
            )
            ViewType.LIEDER_WEEKLY_TEXT -> LeaderboardWeeklyTextViewHolder(
                viewGroup.inflate(R.layout.item_leaderboard_weekly_text)
            )
            ViewType.LIEDER_TAB -> LeaderboardTabsItemViewHolder(
                viewGroup.inflate(R.layout.item_leaderboard_tabs), FlagProvider(),
                leaderboardTabListener
            )
            ViewType.LIEDER_LOCK -> LeaderboardLockViewHolder(
                viewGroup.inflate(R.layout.item_leaderboard_lock),
                actionTrackerBI
            )
            ViewType.LIEDER_MORE_FRIEND -> LeaderboardMoreFriendsViewHolder(
                viewGroup.inflate(
                    R.layout.item_leaderboard_more_friends
                )
            )
            // Both coin sales types share one layout and differ only in the string given to the
            // holder, so a holder made for one tab is never reused for the other.
            ViewType.COIN_SALES_ITEMS_FRIENDS -> CoinSalesItemViewHolder(
                viewGroup.inflate(
                    R.layout.item_leaderboard_coin_sales
                ),
                "buy_coins_LB_friends"
            )
            ViewType.COIN_SALES_ITEMS_COUNTRY -> CoinSalesItemViewHolder(
                viewGroup.inflate(
                    R.layout.item_leaderboard_coin_sales
                ),
                "buy_coins_LB_country"
            )
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // Coin sales rows are bound without their item. Any other holder must implement
        // WalletViewHolder, or the cast throws ClassCastException.
        if (viewHolder is CoinSalesItemViewHolder)
            viewHolder.bind(paymentManager, actionTrackerBI)
        else
            (viewHolder as WalletViewHolder).applyData(getItem(position))
    }

    /**
     * An item that matches none of the listed types falls through to WALLET_INFO. Example: a
     * CoinSalesItemData with isFriendsTab true yields ordinal 7, and with false yields 8.
     */
    override fun getItemViewType(position: Int) = when (getItem(position)) {
        is WalletListWeeklyTextItemData -> ViewType.LIEDER_WEEKLY_TEXT.ordinal
        is WalletListTabsItemData -> ViewType.LIEDER_TAB.ordinal
        is LeaderboardLeaderDetails -> ViewType.LIEDER_ITEM.ordinal
        is WalletListLockData -> ViewType.LIEDER_LOCK.ordinal
        is WalletListMoreFriendsData -> ViewType.LIEDER_MORE_FRIEND.ordinal
        is ProfileMarketData -> ViewType.MARKET_INFO.ordinal
        is CoinSalesItemData -> if ((getItem(position) as CoinSalesItemData).isFriendsTab) {
            ViewType.COIN_SALES_ITEMS_FRIENDS.ordinal
        } else {
            ViewType.COIN_SALES_ITEMS_COUNTRY.ordinal
        }
        else -> ViewType.WALLET_INFO.ordinal
    }

    override fun getItemCount() = items.size

    /**
     * Rebinds only position 0, so it refreshes the wallet section only while that row is first.
     */
    fun updateWalletSection() {
        notifyItemChanged(0)
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the items.
     */
    fun getItem(position: Int): WalletListData = items[position]

    /**
     * Ordinals double as view type ints; reordering entries changes the numbers, but both
     * directions stay consistent because both use this enum.
     */
    private enum class ViewType {
        WALLET_INFO, MARKET_INFO, LIEDER_WEEKLY_TEXT,
        LIEDER_TAB, LIEDER_ITEM, LIEDER_LOCK, LIEDER_MORE_FRIEND, COIN_SALES_ITEMS_FRIENDS,
        COIN_SALES_ITEMS_COUNTRY
    }
}
