/*
 * Tracks which wallet statistics page is selected and exposes its name.
 */
package com.evverel.features.profile.wallet.statistics

interface WalletPageInfo {

    fun getPageName(): String

    fun onFriendsPageSelect()

    fun onCountryPageSelect()
}
