/*
 * Tracks which page name is current, picking a starting name from the wallet's availability flags
 * and replacing it on each select call.
 */
package com.evverel.profile.wallet.statistics

import com.evverel.model.domain.user.Wallet

internal class WalletPageInfoImpl(
    wallet: Wallet,
    private val friendsPageName: String,
    private val countryPageName: String
) : WalletPageInfo {

    private var currentPageName: String

    init {
        // Friends wins when both tops are available; with neither available, the else branch's
        // empty string is used.
        currentPageName = when {
            wallet.friendsTopAvailable -> friendsPageName
            wallet.countryTopAvailable -> countryPageName
            else -> ""
        }
    }

    override fun getPageName(): String = currentPageName

    override fun onFriendsPageSelect() {
        currentPageName = friendsPageName
    }

    override fun onCountryPageSelect() {
        currentPageName = countryPageName
    }
}
