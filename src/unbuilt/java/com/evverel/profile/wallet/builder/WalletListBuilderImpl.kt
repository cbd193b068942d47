/*
 * Assembles the row list for the profile wallet screen. Full lists start with the wallet and a
 * market row, then optional weekly text and tab rows gated by wallet availability flags and the
 * two constructor switches, then a lock row or the leaders. When more pages remain, a footer
 * follows the leaders: a coin-sales row if the active tab's sales-funnel flag is on, otherwise a
 * more-friends row.
 */
package com.evverel.profile.wallet.builder

import com.evverel.configuration.AppConfiguration
import com.evverel.model.domain.user.Wallet
import com.evverel.profile.wallet.data.CoinSalesItemData
import com.evverel.profile.wallet.data.LeaderboardLeaderDetails
import com.evverel.profile.wallet.data.ProfileMarketData
import com.evverel.profile.wallet.data.WalletListData
import com.evverel.profile.wallet.data.WalletListLockData
import com.evverel.profile.wallet.data.WalletListMoreFriendsData
import com.evverel.profile.wallet.data.WalletListTabsItemData
import com.evverel.profile.wallet.data.WalletListWeeklyTextItemData
import com.evverel.profile.wallet.state.tab.LeaderboardTabState

/**
 * appConfiguration defaults to the shared instance and is read on every isCoinSalesEnabled call.
 */
internal class WalletListBuilderImpl(
    private val isFriendsLeaderboardEnable: Boolean,
    private val isCountryLeaderboardEnable: Boolean,
    private val appConfiguration: AppConfiguration = AppConfiguration.instance(),
) : WalletListBuilder {

    /**
     * Only the wallet and market rows; weekly text and tabs are skipped regardless of flags.
     */
    override fun buildEmptyLeadersList(wallet: Wallet): List<WalletListData> {
        val items = mutableListOf<WalletListData>()
        items.add(wallet)
        items.add(ProfileMarketData())
        return items
    }

    override fun buildLockLeadersList(
        wallet: Wallet,
        tabState: LeaderboardTabState
    ): List<WalletListData> {
        val items = createWalletListWithTab(wallet, tabState)
        items.add(WalletListLockData())
        return items
    }

    override fun buildNewWalletList(
        wallet: Wallet,
        isLastPage: Boolean,
        leadersList: List<LeaderboardLeaderDetails>,
        tabState: LeaderboardTabState
    ): List<WalletListData> {
        val leadersListCount = leadersList.count()
        // Fewer than three leaders suppresses both the footer and the buy-coins wording; e.g. 2
        // leaders with isLastPage false give no footer.
        val hasEnoughLeaders = leadersListCount >= 3
        val shouldAppendFooter = hasEnoughLeaders && !isLastPage
        val shouldShowBuyCoinsDescriptions = hasEnoughLeaders && isCoinSalesEnabled(tabState)
        val items = createWalletListWithTab(wallet, tabState, shouldShowBuyCoinsDescriptions)
        val leaders = leadersList.toMutableList<WalletListData>().apply {
            if (shouldAppendFooter) {
                appendFooter(this, tabState)
            }
        }
        items.addAll(leaders)
        return items
    }

    override fun addedNewItems(
        isLastPage: Boolean,
        list: List<LeaderboardLeaderDetails>,
        tabState: LeaderboardTabState
    ): List<WalletListData> {
        return list.toMutableList<WalletListData>().apply {
            // On the last page the leaders come back alone; unlike buildNewWalletList, no
            // three-leader minimum applies before adding the footer.
            if (isLastPage) return@apply
            appendFooter(this, tabState)
        }
    }

    private fun appendFooter(
        items: MutableList<WalletListData>,
        state: LeaderboardTabState
    ) {
        if (isCoinSalesEnabled(state)) {
            items.add(CoinSalesItemData(state.isFriendsTabActive))
        } else {
            items.add(WalletListMoreFriendsData())
        }
    }

    /**
     * && binds before ||, so this holds when the active tab, friends or country, has its own
     * sales-funnel flag on.
     */
    private fun isCoinSalesEnabled(state: LeaderboardTabState): Boolean =
        state.isFriendsTabActive && appConfiguration.isSalesFunnelLeaderboardsFriendsEnabled ||
            state.isCountryTabActive && appConfiguration.isSalesFunnelLeaderboardsCountryEnabled

    private fun createWalletListWithTab(
        wallet: Wallet,
        state: LeaderboardTabState,
        shouldShowBuyCoinsDescriptions: Boolean = false,
    ): MutableList<WalletListData> {
        return arrayListOf<WalletListData>().apply {
            add(wallet)
            add(ProfileMarketData())
            // Weekly text needs either leaderboard to be both available on the wallet and enabled.
            if (wallet.friendsTopAvailable && isFriendsLeaderboardEnable ||
                wallet.countryTopAvailable && isCountryLeaderboardEnable
            ) {
                add(
                    WalletListWeeklyTextItemData(
                        shouldShowBuyCoinsDescriptions = shouldShowBuyCoinsDescriptions
                    )
                )
            }
            // Tabs need both leaderboards enabled but only country availability;
            // friendsTopAvailable false still shows them.
            if (wallet.countryTopAvailable &&
                isFriendsLeaderboardEnable && isCountryLeaderboardEnable
            ) {
                add(WalletListTabsItemData(wallet.country, state))
            }
        }
    }
}
