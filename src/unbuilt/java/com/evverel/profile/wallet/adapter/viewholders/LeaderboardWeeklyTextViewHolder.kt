/*
 * Binds the weekly leaderboard header. A fixed escaped character is formatted into the title. The
 * description is either plain text or text with a clickable phrase that opens the coin sale
 * dialog, chosen by shouldShowBuyCoinsDescriptions on each bind.
 */
package com.evverel.profile.wallet.adapter.viewholders

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import com.evverel.R
import com.evverel.payment.ui.CoinSaleDialogOpenAction
import com.evverel.profile.wallet.data.WalletListWeeklyTextItemData
import com.evverel.util.LinkBuilderHelper
import com.klinker.android.link_builder.Link

class LeaderboardWeeklyTextViewHolder(
        view: View
) : WalletViewHolder<WalletListWeeklyTextItemData>(view) {
    private val tvWeeklyLeaderboard = view.findViewById<AppCompatTextView>(R.id.tvWeeklyLeaderboard)
    private val tvWeeklyLeaderboardDescription = view.findViewById<AppCompatTextView>(R.id.tvWeeklyLeaderboardDescription)

    override fun applyData(data: WalletListWeeklyTextItemData) {
        tvWeeklyLeaderboard.text = itemView.resources.getString(R.string.profile_leaderboard_table_header_title, "\ud83d\udd25")
        setupDescription(data.shouldShowBuyCoinsDescriptions)
    }

    private fun setupDescription(shouldShowBuyCoinsDescriptions: Boolean) {
        if (shouldShowBuyCoinsDescriptions) {
            // The full text must be in place before applyLinks, because the link is built from the
            // action phrase that sits inside this text.
            tvWeeklyLeaderboardDescription.setText(R.string.profile_leaderboard_leaderboard_info_with_action)
            val context = tvWeeklyLeaderboardDescription.context
            val desc = context.getText(R.string.profile_leaderboard_leaderboard_info_action).toString()
            val onClickLink = LinkBuilderHelper.getInstance().getLink(context, desc)
            LinkBuilderHelper.getInstance().applyLinks(
                    tvWeeklyLeaderboardDescription,
                    object : Link.OnClickListener {
                        override fun onClick(clickedText: String) {
                            // "buy_coins_LB_desc" is the source tag passed to the dialog action.
                            // The cast requires the view's context to be a FragmentActivity, and
                            // any other context throws ClassCastException on click.
                            val action = CoinSaleDialogOpenAction("buy_coins_LB_desc")
                            action.execute(context as FragmentActivity)
                        }
                    },
                    onClickLink)
        } else {
            // Sets the plain text even on a reused holder, replacing any linked text from an
            // earlier bind.
            tvWeeklyLeaderboardDescription.setText(R.string.profile_leaderboard_leaderboard_info)
        }
    }
}
