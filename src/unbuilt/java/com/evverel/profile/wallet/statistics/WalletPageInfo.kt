/*
 * Contract for tracking the name of the wallet page currently selected.
 */
package com.evverel.profile.wallet.statistics

internal interface WalletPageInfo {
    fun getPageName(): String
    fun onFriendsPageSelect()
    fun onCountryPageSelect()
}
