/*
 * A square variant of the rank badge that shows the tier as the background of its root container,
 * not as an icon image. Its onFinishInflate calls super first, which runs the overridden
 * inflateLayout and the parent's lookups, and then it finds the root. The parent's applyUserRank
 * drives it unchanged.
 */
package com.evverel.features.profile.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import com.evverel.R

class LeaderBoardRankSquareBadge : LeaderBoardRankFlagBadge {

    private lateinit var rootView: ViewGroup

    public constructor(context: Context) : super(context)
    public constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    public constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    protected override fun onFinishInflate() {
        super.onFinishInflate()
        rootView = findViewById(R.id.profileLeaderbordRankRoot)
    }

    override fun inflateLayout() {
        LayoutInflater.from(context).inflate(R.layout.leaderboard_badge_profile_square, this)
    }

    /**
     * Uses the same 1..100 bounds and 10/50 cut-offs as the parent, so the visibility rules match;
     * rankIcon is left untouched.
     */
    override fun applyRankIcon(rank: Int): Boolean {
        if(!isBetween(1,100,rank)) {
            return false
        }

        if(isBetween(1,10, rank)) {
            rootView.setBackgroundResource(R.drawable.bg_leaderboard_rank_square_yellow)
        } else if(isBetween(11,50, rank)) {
            rootView.setBackgroundResource(R.drawable.bg_leaderboard_rank_square_orange)
        } else if(isBetween(51,100, rank)) {
            rootView.setBackgroundResource(R.drawable.bg_rounded_4_red)
        }
        return true
    }
}
