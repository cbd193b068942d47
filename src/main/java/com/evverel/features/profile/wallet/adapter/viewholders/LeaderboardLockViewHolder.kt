/*
 * Binds the locked-leaderboard row. It shows a header string with a fire emoji as its format
 * argument, and an add-friends button that opens search and records a BI action.
 */
package com.evverel.features.profile.wallet.adapter.viewholders

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.evverel.R
import com.evverel.core.stats.bi.trackers.ActionTrackerBI
import com.evverel.features.profile.wallet.data.WalletListLockData
import com.evverel.features.search.SearchActivity

class LeaderboardLockViewHolder(
        val view: View,
        private val actionTrackerBI: ActionTrackerBI) : WalletViewHolder<WalletListLockData>(view) {

    private val tvLockTitle: AppCompatTextView = view.findViewById(R.id.tvLockTitle)
    private val tvAddFriends: AppCompatTextView = view.findViewById(R.id.tvAddFriends)

    override fun applyData(data: WalletListLockData) {
        tvLockTitle.text = itemView.resources.getString(R.string.profile_leaderboard_locked_friends_header, "🔥")
        // Each tap first opens search and then tracks "addFriend", so every tap is counted once.
        tvAddFriends.setOnClickListener {
            SearchActivity.open(view.context)
            actionTrackerBI.trackActionOk("addFriend")
        }
    }
}
