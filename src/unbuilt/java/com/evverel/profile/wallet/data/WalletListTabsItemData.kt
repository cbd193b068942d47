/*
 * Tab row holding a country code and tab state; data class equality compares both.
 */
package com.evverel.profile.wallet.data

import com.evverel.profile.wallet.state.tab.LeaderboardTabState

data class WalletListTabsItemData(val countryCode: String, val tabState: LeaderboardTabState) :
    WalletListData
