/*
 * Contract for assembling the wallet screen's row list from a wallet, a leaderboard tab state and
 * pages of leaders. Three methods build a whole list, and addedNewItems builds only the rows for a
 * further page of leaders.
 */
package com.evverel.profile.wallet.builder

import com.evverel.model.domain.user.Wallet
import com.evverel.profile.wallet.data.LeaderboardLeaderDetails
import com.evverel.profile.wallet.data.WalletListData
import com.evverel.profile.wallet.state.tab.LeaderboardTabState

interface WalletListBuilder {

    fun buildEmptyLeadersList(wallet: Wallet): List<WalletListData>
    fun buildLockLeadersList(wallet: Wallet, tabState: LeaderboardTabState): List<WalletListData>
    fun buildNewWalletList(
        wallet: Wallet,
        isLastPage: Boolean,
        leadersList: List<LeaderboardLeaderDetails>,
        tabState: LeaderboardTabState
    ): List<WalletListData>
    fun addedNewItems(
        isLastPage: Boolean,
        list: List<LeaderboardLeaderDetails>,
        tabState: LeaderboardTabState
    ): List<WalletListData>
}
