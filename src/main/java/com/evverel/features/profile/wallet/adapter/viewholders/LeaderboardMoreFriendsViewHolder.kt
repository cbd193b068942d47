/*
 * Binds the prompt row for adding more friends. The data argument is unused: the button opens
 * search, and the emoji text is set directly on each bind.
 */
package com.evverel.features.profile.wallet.adapter.viewholders

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.evverel.R
import com.evverel.features.profile.wallet.data.WalletListMoreFriendsData
import com.evverel.features.search.SearchActivity

class LeaderboardMoreFriendsViewHolder(val view: View) : WalletViewHolder<WalletListMoreFriendsData>(view) {

    private val tvAddFriends: AppCompatTextView = view.findViewById(R.id.tvAddFriends)
    private val tvFingerDown: AppCompatTextView = view.findViewById(R.id.tvFingerDown)

    override fun applyData(data: WalletListMoreFriendsData) {
        tvAddFriends.setOnClickListener { SearchActivity.open(view.context) }
        tvFingerDown.text = "👇"
    }
}
