/*
 * Field-less market row marker; any two instances compare equal.
 */
package com.evverel.profile.wallet.data

class ProfileMarketData : WalletListData {
    override fun equals(other: Any?): Boolean {
        return other is ProfileMarketData
    }
}
