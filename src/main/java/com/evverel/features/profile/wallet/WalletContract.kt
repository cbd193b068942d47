/*
 * Declares the wallet screen's view and presenter roles: the presenter takes lifecycle, refresh,
 * paging, wallet and tab events, and tells the view to show or hide loading, replace or append
 * list rows, or show an error.
 */
package com.evverel.features.profile.wallet

import com.evverel.features.profile.wallet.data.WalletListData
import com.evverel.model.domain.user.Wallet
import com.evverel.network.error.APIError

interface WalletContract {

    interface View {
        fun showLoading()

        fun hideLoading()

        fun addWalletItems(list: List<WalletListData>)

        fun showWalletList(list: List<WalletListData>)

        fun showError(error: APIError?)
    }

    interface Presenter {
        fun init()
        fun loadMore()

        fun updateWallet(wallet: Wallet)
        fun onRefresh()
        fun onFriendsTabClick()
        fun onCountryTabClick()

        fun destroyView()
    }
}
