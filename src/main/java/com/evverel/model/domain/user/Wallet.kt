/*
 * Holds wallet totals, earnings and rank figures, and implements WalletListData so it fits wallet
 * list data.
 */
package com.evverel.model.domain.user

import com.evverel.features.profile.wallet.data.WalletListData

/**
 * total and offersAmount are var and can change after construction; only dailyDiff and weeklyDiff
 * are nullable.
 */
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
    var offersAmount: Int = 0


) : WalletListData
