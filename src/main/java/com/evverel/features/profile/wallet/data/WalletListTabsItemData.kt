/*
 * Unlike the other items, equality here compares countryCode and tabState.
 */
package com.evverel.features.profile.wallet.data

import com.evverel.features.profile.wallet.state.tab.LeaderboardTabState

data class WalletListTabsItemData(
    val countryCode: String,
    val tabState: LeaderboardTabState
) : WalletListData
