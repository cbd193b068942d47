/*
 * Shows a user's leaderboard rank as a badge with a rank icon, the rank number and a country flag,
 * or hides the whole badge when no rank should show. The layout is inflated in onFinishInflate
 * through the overridable inflateLayout, and the child views are looked up right after, so
 * subclasses can swap the layout. applyUserRank decides visibility, and the overridable
 * applyRankIcon both checks the rank range and styles the badge.
 */
package com.evverel.profile.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.evverel.R
import com.evverel.configuration.AppConfiguration
import com.evverel.model.domain.user.User
import com.evverel.profile.wallet.util.FlagProvider

open class LeaderBoardRankFlagBadge : FrameLayout {

    /**
     * Nullable, so setting the icon is skipped when the lookup returns null.
     */
    private var rankIcon: ImageView? = null
    private lateinit var userCountryFlag: TextView
    private lateinit var rankNumberText: TextView

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onFinishInflate() {
        super.onFinishInflate()

        // Inflation must come before the lookups below, which search whichever layout
        // inflateLayout added.
        inflateLayout()
        rankIcon = findViewById(R.id.profileLeaderbordRankIcon) as ImageView?
        userCountryFlag = findViewById(R.id.profileLeaderbordFlagIcon) as TextView
        rankNumberText = findViewById(R.id.profileLeaderbordNumber) as TextView
    }

    protected open fun inflateLayout() {
        LayoutInflater.from(context).inflate(R.layout.leaderboard_badge_profile_flag, this)
    }

    fun applyUserRank(user: User) {
        // Any one check hides the badge: rank display switched off in AppConfiguration, an empty
        // or null country, or applyRankIcon rejecting the rank. Short-circuiting means the icon is
        // only styled once the first two checks pass.
        if (!AppConfiguration.instance().isRankInProfileEnabled || TextUtils.isEmpty(user.wallet.country)
            || !applyRankIcon(user.wallet.rankInCountry)) {
            visibility = View.GONE
        } else {
            val flagProvider = FlagProvider()

            visibility = View.VISIBLE
            rankNumberText.text = user.wallet.rankInCountry.toString()
            // The flag text is whatever FlagProvider.getEmojiFlag returns for the country.
            userCountryFlag.text = flagProvider.getEmojiFlag(user.wallet.country)
        }
    }

    /**
     * Returns false for ranks outside 1..100 without touching the icon. Otherwise it picks an icon
     * by tier and returns true.
     */
    protected open fun applyRankIcon(rank: Int): Boolean {
        if (!isBetween(1, 100, rank)) {
            return false
        }

        // For example, rank 7 gets the top gradient icon, 37 gets silver, 88 gets red, and 0 or
        // 150 return false.
        if (isBetween(1, 10, rank)) {
            rankIcon?.setImageResource(R.drawable.ic_leaderboard_top_gradient)
        } else if (isBetween(11, 50, rank)) {
            rankIcon?.setImageResource(R.drawable.ic_leaderboard_silver)
        } else if (isBetween(51, 100, rank)) {
            rankIcon?.setImageResource(R.drawable.ic_leaderboard_red)
        }

        return true
    }

    /**
     * Both limits are inclusive, so 10 and 11 fall into adjacent tiers with no gap.
     */
    protected fun isBetween(firstLimit: Int, lastLimit: Int, value: Int): Boolean {
        return firstLimit <= value && value <= lastLimit
    }
}
