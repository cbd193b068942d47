/*
 * Binds the row that prompts for more friends. The add-friends text opens the search screen, and a
 * second text view gets a fixed escaped character. Neither reads anything from the data object.
 */
package com.evverel.profile.wallet.adapter.viewholders

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.evverel.R
import com.evverel.profile.wallet.data.WalletListMoreFriendsData
import com.evverel.search.SearchActivity

class LeaderboardMoreFriendsViewHolder(
        val view: View
) : WalletViewHolder<WalletListMoreFriendsData>(view) {
    private val tvAddFriends = view.findViewById<AppCompatTextView>(R.id.tvAddFriends)
    private val tvFingerDown = view.findViewById<AppCompatTextView>(R.id.tvFingerDown)

    override fun applyData(data: WalletListMoreFriendsData) {
        tvAddFriends.setOnClickListener { SearchActivity.open(view.context) }
        tvFingerDown.text = "\ud83d\udc47"
    }

}
