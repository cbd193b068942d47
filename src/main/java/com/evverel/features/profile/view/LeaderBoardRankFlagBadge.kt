/*
 * Shows a user's in-country leaderboard rank as a badge with a number, a flag text and a colour
 * tier. The layout is inflated and the child views are looked up in onFinishInflate, so
 * applyUserRank must not run before that. applyUserRank decides visibility and fills the texts,
 * and leaves the tier choice to applyRankIcon; subclasses override that and inflateLayout to draw
 * it differently.
 */
package com.evverel.features.profile.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.evverel.R
import com.evverel.configuration.rlt.AppConfiguration
import com.evverel.features.profile.wallet.util.FlagProvider
import com.evverel.model.domain.user.User

public open class LeaderBoardRankFlagBadge : FrameLayout {

    private lateinit var userCountryFlag: TextView
    private lateinit var rankNumberText: TextView
    /**
     * Nullable and reached only through safe calls, so a layout without this id simply shows no
     * tier image.
     */
    private var rankIcon: ImageView? = null

    public constructor(context: Context) : super(context)
    public constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    public constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    protected override fun onFinishInflate() {
        super.onFinishInflate()
        inflateLayout()
        rankIcon = findViewById(R.id.profileLeaderbordRankIcon)
        userCountryFlag = findViewById(R.id.profileLeaderbordFlagIcon)
        rankNumberText = findViewById(R.id.profileLeaderbordNumber)
    }

    protected open fun inflateLayout() {
        LayoutInflater.from(context).inflate(R.layout.leaderboard_badge_profile_flag, this)
    }

    public fun applyUserRank(user: User) {
        // Order matters: applyRankIcon, which also sets the tier drawable, runs only when the flag
        // is on and the country is non-empty. A rank outside 1..100 also hides the badge, e.g.
        // rank 0 is GONE and rank 37 shows "37".
        if (!AppConfiguration.instance().isRankInProfileEnabled || TextUtils.isEmpty(user.wallet.country) || !applyRankIcon(user.wallet.rankInCountry)) {
            visibility = View.GONE
        } else {
            val flagProvider = FlagProvider()
            visibility = View.VISIBLE
            rankNumberText.text = user.wallet.rankInCountry.toString()
            userCountryFlag.text = flagProvider.getEmojiFlag(user.wallet.country)
        }
    }

    /**
     * Returning false makes the caller hide the badge; 1-10 gives yellow, 11-50 orange and 51-100
     * red.
     */
    protected open fun applyRankIcon(rank: Int): Boolean {
        if (!isBetween(1, 100, rank)) {
            return false
        }
        if (isBetween(1, 10, rank)) {
            rankIcon?.setImageResource(R.drawable.ic_leaderboard_rank_badge_yellow)
        } else if (isBetween(11, 50, rank)) {
            rankIcon?.setImageResource(R.drawable.ic_leaderboard_rank_badge_orange)
        } else if (isBetween(51, 100, rank)) {
            rankIcon?.setImageResource(R.drawable.ic_leaderboard_rank_badge_red)
        }
        return true
    }

    /**
     * Inclusive at both ends, so isBetween(1, 10, 10) is true.
     */
    protected fun isBetween(lowestValue: Int, highestValue: Int, checkedValue: Int): Boolean {
        return lowestValue <= checkedValue && checkedValue <= highestValue
    }
}
