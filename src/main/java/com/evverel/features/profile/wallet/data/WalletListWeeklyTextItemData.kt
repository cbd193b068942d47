package com.evverel.features.profile.wallet.data

/**
 * Equality ignores shouldShowBuyCoinsDescriptions, so any two instances compare equal.
 */
class WalletListWeeklyTextItemData(val shouldShowBuyCoinsDescriptions: Boolean = false) :
    WalletListData {

    override fun equals(other: Any?): Boolean {
        return other is WalletListWeeklyTextItemData
    }
}
