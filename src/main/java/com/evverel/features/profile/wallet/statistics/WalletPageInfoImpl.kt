/*
 * Holds the selected page name as mutable state: it starts from the wallet's availability flags,
 * and each page-select callback replaces it.
 */
package com.evverel.features.profile.wallet.statistics

import com.evverel.model.domain.user.Wallet

class WalletPageInfoImpl(
    wallet: Wallet,
    private val friendsPageName: String,
    private val countryPageName: String,
) : WalletPageInfo {

    private var currentPageName: String

    override fun getPageName(): String = currentPageName

    override fun onFriendsPageSelect() {
        currentPageName = friendsPageName
    }

    override fun onCountryPageSelect() {
        currentPageName = countryPageName
    }

    /**
     * Friends wins when both tops are available; with neither, the name stays empty.
     */
    init {
        currentPageName = if (wallet.friendsTopAvailable) {
            friendsPageName
        } else if (wallet.countryTopAvailable) {
            countryPageName
        } else {
            ""
        }
    }
}
