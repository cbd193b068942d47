/*
 * Wallet statistics usable as WalletListData: totals, daily and weekly earnings with nullable
 * differences, current and previous ranks, top-list flags and offers; only total is mutable.
 */
package com.evverel.user

import com.evverel.profile.wallet.data.WalletListData

data class Wallet(
        var total: Int = 0,
        val earnedLastDay: Int = 0,
        val dailyDiff: Int? = 0,
        val earnedLastWeek: Int = 0,
        val weeklyDiff: Int? = 0,
        val country: String = "",
        val rankInCountry: Int = 0,
        val rankInCountryBefore: Int = 0,
        val rankInFriends: Int = 0,
        val rankInFriendsBefore: Int = 0,
        val countryTopAvailable: Boolean = true,
        val friendsTopAvailable: Boolean = true,
        val offersAmount: Int = 0

) : WalletListData
