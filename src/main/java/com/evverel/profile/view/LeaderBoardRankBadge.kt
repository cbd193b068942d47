/*
 * Shows a user's leaderboard rank within their country as a badge with a tier icon, the rank
 * number and a country flag emoji. Each constructor inflates the same layout into this frame,
 * onFinishInflate binds the child views, and applyUserRank then fills them or hides the whole
 * badge.
 */
package com.evverel.profile.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.evverel.R
import com.evverel.configuration.rlt.AppConfiguration
import com.evverel.model.domain.user.User
import com.evverel.features.profile.wallet.util.FlagProvider

class LeaderBoardRankBadge : FrameLayout {
    private lateinit var rankIcon: ImageView
    private lateinit var userCountryFlag: TextView
    private lateinit var rankNumberText: TextView

    constructor(context: Context, attrs: AttributeSet?): super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.long_leader_board_badge, this)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int): super(context, attrs, defStyle) {
        LayoutInflater.from(context).inflate(R.layout.long_leader_board_badge, this)
    }

    /**
     * The child views are bound only here, so applyUserRank needs the badge to have been inflated
     * from XML first.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        rankIcon = findViewById(R.id.profileLeaderbordRankIcon)
        userCountryFlag = findViewById(R.id.profileLeaderbordFlagIcon)
        rankNumberText = findViewById(R.id.profileLeaderbordNumber)
    }

    /**
     * Example: with the rank feature on, country set and rank 42, the badge shows the top-50 icon
     * and "42"; rank 0 or 150 hides it.
     */
    fun applyUserRank(user: User) {
        val config = AppConfiguration.instance()
        val condition1 = config.isRankInProfileEnabled
        val condition2 = !TextUtils.isEmpty(user.wallet.country)
        if (condition1 && condition2) {
            val condition3 = applyRankIcon(user.wallet.rankInCountry)
            if (condition3) {
                val flagProvider = FlagProvider()
                visibility = VISIBLE
                rankNumberText.text = user.wallet.rankInCountry.toString()
                userCountryFlag.text = flagProvider.getEmojiFlag(user.wallet.country)
                return
            }
        }

        // Any failed check hides the badge, so values from an earlier call are not shown.
        visibility = GONE
    }

    /**
     * For ranks outside 1..100, returns false and leaves the icon unchanged. The bounds are
     * inclusive, so rank 10 gets the top-10 icon and rank 11 gets the top-50 icon.
     */
    private fun applyRankIcon(rank: Int): Boolean {
        if (isBetween(1, 100, rank)) {
            if (isBetween(1, 10, rank)) {
                rankIcon.setImageResource(R.drawable.icn_top_10_badge)
            } else if (isBetween(11, 50, rank)) {
                rankIcon.setImageResource(R.drawable.icn_top_50_badge)
            } else if (isBetween(51, 100, rank)) {
                rankIcon.setImageResource(R.drawable.icn_top_100_badge)
            }
            return true
        }
        return false
    }

    private fun isBetween(min: Int, max: Int, value: Int) = min <= value && max >= value
}
