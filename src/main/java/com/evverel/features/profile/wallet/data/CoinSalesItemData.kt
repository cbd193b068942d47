/*
 * Footer item; all instances compare equal whatever isFriendsTab holds.
 */
package com.evverel.features.profile.wallet.data

class CoinSalesItemData(val isFriendsTab: Boolean) : WalletListData {
    override fun equals(other: Any?): Boolean {
        return other is CoinSalesItemData
    }
}
