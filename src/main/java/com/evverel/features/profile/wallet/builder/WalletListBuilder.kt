/*
 * Builds the flat, mixed-type item lists for the wallet screen. There are full, empty and locked
 * variants, plus a method that builds a page of further leaders to append to a list that was
 * already built.
 */
package com.evverel.features.profile.wallet.builder

import com.evverel.features.profile.wallet.data.LeaderboardLeaderDetails
import com.evverel.features.profile.wallet.data.WalletListData
import com.evverel.features.profile.wallet.state.tab.LeaderboardTabState
import com.evverel.model.domain.user.Wallet

interface WalletListBuilder {
    fun buildNewWalletList(
        wallet: Wallet,
        isLastPage: Boolean,
        leadersList: List<LeaderboardLeaderDetails>,
        tabState: LeaderboardTabState
    ): List<WalletListData>

    /**
     * Holds only the wallet header and the market row, with no tabs or leaders.
     */
    fun buildEmptyLeadersList(wallet: Wallet): List<WalletListData>
    fun buildLockLeadersList(
        wallet: Wallet,
        tabState: LeaderboardTabState
    ): List<WalletListData>

    /**
     * Returns only the new leaders, plus an optional footer, for appending after earlier pages.
     */
    fun addedNewItems(
        isLastPage: Boolean,
        list: List<LeaderboardLeaderDetails>,
        tabState: LeaderboardTabState
    ): List<WalletListData>
}
