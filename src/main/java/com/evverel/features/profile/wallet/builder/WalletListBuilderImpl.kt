/*
 * Assembles wallet list items in a fixed order: wallet, market row, an optional weekly text row,
 * an optional tabs row, then leaders and an optional footer. The two constructor flags and the
 * sales-funnel switches in AppConfiguration decide which optional rows appear. The footer is a
 * coin sales item when the sales funnel is enabled for the active tab, and a more-friends item
 * otherwise. Every method returns a fresh ArrayList.
 */
package com.evverel.features.profile.wallet.builder

import com.evverel.configuration.rlt.AppConfiguration
import com.evverel.features.profile.wallet.data.CoinSalesItemData
import com.evverel.features.profile.wallet.data.LeaderboardLeaderDetails
import com.evverel.features.profile.wallet.data.ProfileMarketData
import com.evverel.features.profile.wallet.data.WalletListData
import com.evverel.features.profile.wallet.data.WalletListLockData
import com.evverel.features.profile.wallet.data.WalletListMoreFriendsData
import com.evverel.features.profile.wallet.data.WalletListTabsItemData
import com.evverel.features.profile.wallet.data.WalletListWeeklyTextItemData
import com.evverel.features.profile.wallet.state.tab.LeaderboardTabState
import com.evverel.features.profile.wallet.util.MINIMUM_LEADERS_AMOUNT
import com.evverel.model.domain.user.Wallet

class WalletListBuilderImpl(
    private val isFriendsLeaderboardEnable: Boolean,
    private val isCountryLeaderboardEnable: Boolean,
    private val appConfiguration: AppConfiguration = AppConfiguration.instance()
) : WalletListBuilder {

    override fun buildNewWalletList(
        wallet: Wallet,
        isLastPage: Boolean,
        leadersList: List<LeaderboardLeaderDetails>,
        tabState: LeaderboardTabState
    ): List<WalletListData> {
        // Coin sales text in the weekly row needs enough leaders and the sales funnel to be on for
        // the active tab.
        val showCoinSales = leadersList.size >= MINIMUM_LEADERS_AMOUNT && isCoinSalesEnabled(tabState)
        val newWalletList = createWalletListWithTab(wallet, tabState, showCoinSales)
        newWalletList.addAll(leadersList)

        // A footer is added only when there are at least MINIMUM_LEADERS_AMOUNT leaders and more
        // pages remain. On the last page, or with fewer leaders, the list ends with the last
        // leader.
        if (leadersList.size >= MINIMUM_LEADERS_AMOUNT && !isLastPage) {
            appendFooter(newWalletList, tabState)
        }

        return newWalletList
    }

    override fun buildEmptyLeadersList(wallet: Wallet): List<WalletListData> {
        return ArrayList<WalletListData>().apply {
            add(wallet)
            add(ProfileMarketData())
        }
    }

    override fun buildLockLeadersList(
        wallet: Wallet,
        tabState: LeaderboardTabState
    ): List<WalletListData> {
        // The lock row takes the place of the leaders, after the same header rows as the full
        // list.
        return createWalletListWithTab(wallet, tabState).apply {
            add(WalletListLockData())
        }
    }

    override fun addedNewItems(
        isLastPage: Boolean,
        list: List<LeaderboardLeaderDetails>,
        tabState: LeaderboardTabState
    ): List<WalletListData> {
        // Copies the incoming leaders, so adding the footer never changes the caller's list.
        // Unlike buildNewWalletList, there is no minimum-size check here.
        val listWithAddedLeaders: ArrayList<WalletListData> = ArrayList(list)

        if (!isLastPage) {
            appendFooter(listWithAddedLeaders, tabState)
        }

        return listWithAddedLeaders
    }

    /**
     * Example: with the friends tab active and isSalesFunnelLeaderboardsFriendsEnabled on, this
     * adds CoinSalesItemData(isFriendsTab = true). With that switch off, it adds
     * WalletListMoreFriendsData.
     */
    private fun appendFooter(list: ArrayList<WalletListData>, tabState: LeaderboardTabState) {
        if (isCoinSalesEnabled(tabState)) {
            list.add(CoinSalesItemData(isFriendsTab = tabState.isFriendsTabActive()))
        } else {
            list.add(WalletListMoreFriendsData())
        }
    }

    /**
     * Each tab is checked against its own config switch, so enabling sales on one tab does not
     * affect the other.
     */
    private fun isCoinSalesEnabled(tabState: LeaderboardTabState): Boolean =
        (tabState.isFriendsTabActive() &&
                appConfiguration.isSalesFunnelLeaderboardsFriendsEnabled) ||
                (tabState.isCountryTabActive() &&
                        appConfiguration.isSalesFunnelLeaderboardsCountryEnabled)

    private fun createWalletListWithTab(
        wallet: Wallet,
        tabState: LeaderboardTabState,
        showCoinSales: Boolean = false
    ): ArrayList<WalletListData> {
        val newWalletList = ArrayList<WalletListData>().apply {
            add(wallet)
            add(ProfileMarketData())
            // The weekly row appears if either leaderboard is both available for this wallet and
            // enabled.
            if ((wallet.friendsTopAvailable && isFriendsLeaderboardEnable) || (wallet.countryTopAvailable && isCountryLeaderboardEnable)) {
                add(WalletListWeeklyTextItemData(showCoinSales))
            }
        }

        // Tabs appear only when the country top is available and both leaderboards are enabled;
        // friendsTopAvailable is not checked here.
        if (wallet.countryTopAvailable && isFriendsLeaderboardEnable && isCountryLeaderboardEnable) {
            newWalletList.add(WalletListTabsItemData(wallet.country, tabState))
        }

        return newWalletList
    }
}
