/*
 * Binds the weekly leaderboard header: a title with a fire emoji and a description. When
 * shouldShowBuyCoinsDescriptions is true, the description uses a longer text in which an action
 * phrase becomes a link that opens the coin sale dialog.
 */
package com.evverel.features.profile.wallet.adapter.viewholders

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import com.evverel.R
import com.evverel.features.profile.wallet.data.WalletListWeeklyTextItemData
import com.evverel.features.purchases.ui.openaction.CoinSaleDialogOpenAction
import com.evverel.util.links.LinkBuilderHelper
import com.klinker.android.link_builder.Link

class LeaderboardWeeklyTextViewHolder(view: View) : WalletViewHolder<WalletListWeeklyTextItemData>(view) {

    private val tvWeeklyLeaderboard: AppCompatTextView = view.findViewById(R.id.tvWeeklyLeaderboard)
    private val tvWeeklyLeaderboardDescription: AppCompatTextView = view.findViewById(R.id.tvWeeklyLeaderboardDescription)

    override fun applyData(data: WalletListWeeklyTextItemData) {
        tvWeeklyLeaderboard.text = itemView.resources.getString(R.string.profile_leaderboard_table_header_title, "🔥")
        setupDescription(data.shouldShowBuyCoinsDescriptions)
    }

    private fun setupDescription(show: Boolean) {
        if (show) {
            tvWeeklyLeaderboardDescription.setText(R.string.profile_leaderboard_leaderboard_info_with_action)

            val context = tvWeeklyLeaderboardDescription.context
            // The link is built from the action phrase's own text, so applyLinks can only make it
            // clickable where that phrase appears inside the with-action description.
            val actionText = context.getText(R.string.profile_leaderboard_leaderboard_info_action).toString()
            val link = LinkBuilderHelper.getInstance().getLink(context, actionText)
            LinkBuilderHelper.getInstance().applyLinks(tvWeeklyLeaderboardDescription, object : Link.OnClickListener {
                override fun onClick(clickedText: String) {
                    val action = CoinSaleDialogOpenAction("buy_coins_LB_desc")
                    // This cast requires the view's context to be a FragmentActivity, or it
                    // throws. "buy_coins_LB_desc" is passed to the dialog action.
                    action.execute(context as FragmentActivity)
                }
            }, link)
        } else {
            // setText replaces the whole text, so links applied during an earlier bind of this
            // reused holder are not kept.
            tvWeeklyLeaderboardDescription.setText(R.string.profile_leaderboard_leaderboard_info)
        }
    }
}
