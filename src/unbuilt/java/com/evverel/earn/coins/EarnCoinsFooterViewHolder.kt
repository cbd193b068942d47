/*
 * Binds the footer under the earn-coins list: a title and up to five links, each opening a URL
 * read from a string resource through OpenUrlAction. The first two links are always styled with
 * the current theme color and made clickable. The third, fourth and fifth are shown or hidden
 * according to AppConfiguration flags. bind reads the configuration on every call, so a recycled
 * footer reflects the flags as they are at bind time.
 */
package com.evverel.earn.coins

import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.evverel.R
import com.evverel.configuration.AppConfiguration
import com.evverel.core.adapter.clickactions.OpenUrlAction
import com.evverel.extensions.setVisible
import com.evverel.util.theme.ThemeUtils

class EarnCoinsFooterViewHolder(footerView: View) :
    RecyclerView.ViewHolder(footerView) {

    private val footerTitle: TextView = footerView.findViewById(R.id.earnCoinsFooterTitle)
    private val footerFirstLink: TextView = footerView.findViewById(R.id.earnCoinsFooterFirstLink)
    private val footerSecondLink: TextView = footerView.findViewById(R.id.earnCoinsFooterSecondLink)
    private val footerThirdLink: TextView = footerView.findViewById(R.id.earnCoinsFooterThirdLink)
    private val footerFourthLink: TextView = footerView.findViewById(R.id.earnCoinsFooterFourthLink)
    private val footerFifthLink: TextView = footerView.findViewById(R.id.earnCoinsFooterFifthLink)

    fun bind() {
        val context = itemView.context
        // The escaped character string is passed as the format argument of the title resource.
        footerTitle.text = context.getString(R.string.profile_wallet_read_more, "\ud83d\udd25")
        // The theme lookup yields a color resource id, which getColor turns into the packed color
        // int that setTextColor needs.
        val primaryColorRes = ThemeUtils.getInstance().colorForCurrentTheme
        val primaryColorInt = ContextCompat.getColor(context, primaryColorRes)

        footerFirstLink.setTextColor(primaryColorInt)
        footerSecondLink.setTextColor(primaryColorInt)
        // Each click builds a new OpenUrlAction with the URL string resolved at that moment.
        footerFirstLink.setOnClickListener {
            OpenUrlAction(context.getString(R.string.how_can_get_coins_url)).execute(context)
        }
        footerSecondLink.setOnClickListener {
            OpenUrlAction(context.getString(R.string.why_coins_removed_url)).execute(context)
        }

        val configuration = AppConfiguration.instance()
        // Either leaderboard flag is enough to show the third link.
        if (configuration.isCountryLeaderboardEnabled() ||
            configuration.isFriendsLeaderboardEnabled()) {
            footerThirdLink.setVisible(isVisible = true)
            footerThirdLink.setTextColor(primaryColorInt)
            footerThirdLink.setOnClickListener {
                OpenUrlAction(
                    context.getString(R.string.weekly_leaderboard)
                ).execute(context)
            }
        } else {
            // Visibility is set in both branches so a rebound holder does not keep the state from
            // an earlier bind.
            footerThirdLink.setVisible(isVisible = false)
        }

        if (configuration.isAnswerRewardButtonEnabled()) {
            footerFourthLink.setVisible(isVisible = true)
            footerFourthLink.setTextColor(primaryColorInt)
            footerFourthLink.setOnClickListener {
                OpenUrlAction(
                    context.getString(R.string.answer_rewards)
                ).execute(context)
            }
        } else {
            footerFourthLink.setVisible(isVisible = false)
        }

        if (configuration.isCommissionRewardsEnabled()) {
            footerFifthLink.setVisible(isVisible = true)
            footerFifthLink.setTextColor(primaryColorInt)
            footerFifthLink.setOnClickListener {
                OpenUrlAction(
                    context.getString(R.string.commission)
                ).execute(context)
            }
        } else {
            footerFifthLink.setVisible(isVisible = false)
        }
    }

}
