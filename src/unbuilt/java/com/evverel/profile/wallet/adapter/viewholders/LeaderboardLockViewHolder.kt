/*
 * Binds the locked-leaderboard row. A fixed escaped character is formatted into the header string,
 * and an add-friends button opens search and records a BI action named "addFriend".
 */
package com.evverel.profile.wallet.adapter.viewholders

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.evverel.R
import com.evverel.core.stats.bi.trackers.ActionTrackerBI
import com.evverel.profile.wallet.data.WalletListLockData
import com.evverel.search.SearchActivity

class LeaderboardLockViewHolder(
        val view: View,
        private val actionTrackerBI: ActionTrackerBI
) : WalletViewHolder<WalletListLockData>(view) {

    private val tvLockTitle = view.findViewById<AppCompatTextView>(R.id.tvLockTitle)
    private val tvAddFriends = view.findViewById<AppCompatTextView>(R.id.tvAddFriends)

    override fun applyData(data: WalletListLockData) {
        tvLockTitle.text = itemView.resources.getString(R.string.profile_leaderboard_locked_friends_header, "\ud83d\udd25")

        // The search screen is opened first. The tracking call then runs once per click.
        tvAddFriends.setOnClickListener {
            SearchActivity.open(view.context)
            actionTrackerBI.trackActionOk("addFriend")
        }
    }
}
