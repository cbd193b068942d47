/*
 * Footer row used when coin sales are off; all instances compare equal.
 */
package com.evverel.profile.wallet.data

class WalletListMoreFriendsData : WalletListData {
    override fun equals(other: Any?): Boolean {
        return other is WalletListMoreFriendsData
    }
}
