/*
 * Fills the footer below the earn-coins list with a title and up to five links that open URLs held
 * in string resources. The first two links are always bound, while the third, fourth and fifth
 * show only when their AppConfiguration flags are on. Every visible link takes the colour
 * ThemeUtils gives for the current theme, and each bind reads the configuration again.
 */
package com.evverel.features.earncoins

import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.evverel.R
import com.evverel.configuration.rlt.AppConfiguration
import com.evverel.core.clickactions.OpenUrlAction
import com.evverel.extensions.setVisible
import com.evverel.util.theme.ThemeUtils

internal class EarnCoinsFooterViewHolder(footerView: View) : RecyclerView.ViewHolder(footerView) {

    private val footerTitle: TextView = itemView.findViewById(R.id.earnCoinsFooterTitle)
    private val footerFirstLink: TextView = itemView.findViewById(R.id.earnCoinsFooterFirstLink)
    private val footerSecondLink: TextView = itemView.findViewById(R.id.earnCoinsFooterSecondLink)
    private val footerThirdLink: TextView = itemView.findViewById(R.id.earnCoinsFooterThirdLink)
    private val footerFourthLink: TextView = itemView.findViewById(R.id.earnCoinsFooterFourthLink)
    private val footerFifthLink: TextView = itemView.findViewById(R.id.earnCoinsFooterFifthLink)

    fun bind() {
        val context = itemView.context

        // The string resource takes EMOJI_FIRE as its format argument.
        footerTitle.text = context.getString(R.string.profile_wallet_read_more, EMOJI_FIRE)

        // Resolved once per bind and applied to each link that is shown, so the links follow the
        // current theme.
        val linkColor = ContextCompat.getColor(context, ThemeUtils.getInstance().colorForCurrentTheme)

        footerFirstLink.setTextColor(linkColor)
        footerSecondLink.setTextColor(linkColor)

        // Listeners capture the item view's context, which OpenUrlAction uses to open the URL.
        footerFirstLink.setOnClickListener {
            OpenUrlAction(context.getString(R.string.how_can_get_coins_url)).execute(context)
        }

        footerSecondLink.setOnClickListener {
            OpenUrlAction(context.getString(R.string.why_coins_removed_url)).execute(context)
        }

        val appConfiguration = AppConfiguration.instance()
        // Either leaderboard flag is enough to show the third link.
        if (appConfiguration.isCountryLeaderboardEnabled || appConfiguration.isFriendsLeaderboardEnabled) {
            footerThirdLink.setVisible(true)
            footerThirdLink.setTextColor(linkColor)
            footerThirdLink.setOnClickListener {
                OpenUrlAction(context.getString(R.string.weekly_leaderboard)).execute(context)
            }
        } else {
            footerThirdLink.setVisible(false)
        }

        if (appConfiguration.isAnswerRewardButtonEnabled) {
            footerFourthLink.setVisible(true)
            footerFourthLink.setTextColor(linkColor)
            footerFourthLink.setOnClickListener {
                OpenUrlAction(context.getString(R.string.answer_rewards)).execute(context)
            }
        } else {
            footerFourthLink.setVisible(false)
        }

        if (appConfiguration.isCommissionRewardsEnabled) {
            footerFifthLink.setVisible(true)
            footerFifthLink.setTextColor(linkColor)
            footerFifthLink.setOnClickListener {
                OpenUrlAction(context.getString(R.string.commission)).execute(context)
            }
        } else {
            footerFifthLink.setVisible(false)
        }

    }

    companion object {
        private const val EMOJI_FIRE = "\uD83D\uDD25"
    }
}
