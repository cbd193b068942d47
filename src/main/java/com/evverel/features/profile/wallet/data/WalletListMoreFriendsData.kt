/*
 * Footer item; any two instances compare equal.
 */
package com.evverel.features.profile.wallet.data

class WalletListMoreFriendsData : WalletListData {
    override fun equals(other: Any?): Boolean {
        return other is WalletListMoreFriendsData
    }
}
