/*
 * Weekly text row; equality ignores shouldShowBuyCoinsDescriptions, so all instances compare
 * equal.
 */
package com.evverel.profile.wallet.data

class WalletListWeeklyTextItemData(val shouldShowBuyCoinsDescriptions: Boolean = false) : WalletListData {
    override fun equals(other: Any?): Boolean {
        return other is WalletListWeeklyTextItemData
    }
}
