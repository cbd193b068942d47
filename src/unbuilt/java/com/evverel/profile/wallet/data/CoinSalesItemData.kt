/*
 * Coin-sales footer row; any two instances compare equal, whatever isFriendsTab holds.
 */
package com.evverel.profile.wallet.data

class CoinSalesItemData(val isFriendsTab: Boolean) : WalletListData {
    override fun equals(other: Any?): Boolean {
        return other is CoinSalesItemData
    }
}
