/*
 * Defines the view and presenter roles for a wallet list screen; the view takes loading, error and
 * item-list calls, and the presenter exposes lifecycle, tab and paging entry points.
 */
package com.evverel.profile.wallet

import com.evverel.network.error.APIError
import com.evverel.profile.wallet.data.WalletListData
import com.evverel.user.Wallet

interface WalletContract {

    interface View {
        fun showLoading()
        fun hideLoading()
        fun showError(error: APIError)
        fun showWalletList(items: List<WalletListData>)
        fun addWalletItems(items: List<WalletListData>)
    }

    interface Presenter {
        fun init()
        fun destroyView()
        fun onFriendsTabClick()
        fun onCountryTabClick()
        /**
         * This is the only presenter call that takes an argument: it receives the Wallet to
         * refresh from.
         */
        fun onRefresh(wallet: Wallet)
        fun loadMore()
    }
}
