/*
 * Row marking the leaderboard as locked; all instances compare equal.
 */
package com.evverel.profile.wallet.data

class WalletListLockData : WalletListData {
    override fun equals(other: Any?): Boolean {
        return other is WalletListLockData
    }
}
