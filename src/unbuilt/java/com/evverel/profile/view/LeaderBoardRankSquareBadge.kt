/*
 * A variant of the flag badge that inflates a square layout and shows the rank tier through the
 * root's background colour rather than an icon. The base class's visibility and text logic is
 * reused unchanged.
 */
package com.evverel.profile.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import com.evverel.R

class LeaderBoardRankSquareBadge : LeaderBoardRankFlagBadge {

    private lateinit var rootView: ViewGroup

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Assigned after super.onFinishInflate, so it is ready before applyUserRank reaches
        // applyRankIcon. The square layout must also hold the number and flag ids, because the
        // base lookups cast them to non-null TextView.
        rootView = findViewById(R.id.profileLeaderbordRankRoot)
    }

    override fun inflateLayout() {
        LayoutInflater.from(context).inflate(R.layout.leaderboard_badge_profile_square, this)
    }

    /**
     * Same 1..100 range and tiers as the base: rank 5 gets a yellow background, 30 orange, 75 red,
     * and 101 returns false so the badge is hidden.
     */
    override fun applyRankIcon(rank: Int): Boolean {
        if (!isBetween(1, 100, rank)) {
            return false
        }

        if (isBetween(1, 10, rank)) {
            rootView.setBackgroundResource(R.drawable.bg_leaderboard_rank_square_yellow)
        } else if (isBetween(11, 50, rank)) {
            rootView.setBackgroundResource(R.drawable.bg_leaderboard_rank_square_orange)
        } else if (isBetween(51, 100, rank)) {
            rootView.setBackgroundResource(R.drawable.bg_rounded_4_red)
        }

        return true
    }
}
