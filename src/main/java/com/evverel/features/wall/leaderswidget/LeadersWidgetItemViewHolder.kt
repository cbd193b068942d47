/*
 * Binds one leader entry of the leaders widget to a row with a rank badge, a text line, an avatar
 * and a click target. applyData casts the item and branches on whether its uid is the signed-in
 * user's own profile. The current user's row shows last week's earnings instead of a name and uses
 * a theme-tinted badge. Other rows show the name and a black or white badge chosen by rank. In
 * both paths, rank 0 removes the badge.
 */
package com.evverel.features.wall.leaderswidget

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.evverel.R
import com.evverel.core.adapter.BaseViewHolder
import com.evverel.core.clickactions.OpenLeaderboardAction
import com.evverel.core.clickactions.OpenUserProfileAction
import com.evverel.core.maincontainer.MainActivity
import com.evverel.core.user.UserUtils
import com.evverel.core.view.avatar.AvatarInitialsView
import com.evverel.features.wall.leaderswidget.data.WidgetLeadersDetails
import com.evverel.network.request.follow.FollowSource
import com.evverel.util.theme.ThemeUtils

class LeadersWidgetItemViewHolder(private val view: View) : BaseViewHolder<LeadersWidgetAdapterItem>(view) {

    private val rankTextView: TextView = view.findViewById(R.id.rankLeadersWidget)
    private val userNameTextView: TextView = view.findViewById(R.id.usernameLeadersWidget)
    private val avatarImageView: AvatarInitialsView = view.findViewById(R.id.avatarLeadersWidget)

    override fun applyData(item: LeadersWidgetAdapterItem) {
        // The cast throws if a footer or any other item type reaches this holder, so the adapter
        // must send only WidgetLeadersDetails here.
        val leader = item as WidgetLeadersDetails
        if (isCurrentUser(leader)) {
            setupCurrentUserItem(leader)
        } else {
            setupLeadersItem(leader)
        }
    }

    private fun isCurrentUser(leader: WidgetLeadersDetails): Boolean {
        return UserUtils.getInstance().isSelfProfile(leader.uid)
    }

    private fun setupCurrentUserItem(leader: WidgetLeadersDetails) {
        // Rank 0 means the user has no position, so the badge is set to GONE and the row collapses
        // around it.
        if (leader.rank == 0) {
            hideRankView()
        } else {
            rankTextView.visibility = View.VISIBLE
            rankTextView.text = leader.rank.toString()
            rankTextView.setTextColor(ContextCompat.getColor(context, R.color.white))
            // The current user's badge is tinted with the theme colour rather than the fixed black
            // or white used for other leaders.
            ThemeUtils.applyThemeColorFilter(context, rankTextView.background)
        }
        // The earnings value fills the first format argument, and a fixed symbol fills the second.
        userNameTextView.text = view.context.getString(R.string.misc_messages_coin_counter, leader.earnedLastWeek.toString(), "\uD83D\uDD25")
        applyThumbnailImage(avatarImageView, leader.avatarThumbUrl, leader.fullName)

        // The current user's row opens the leaderboard when hosted in MainActivity, which also
        // lets the cast succeed. Any other host opens the user's own profile instead.
        if (view.context is MainActivity) {
            applyForClickAction(view, OpenLeaderboardAction(true), view.context as MainActivity)
        } else {
            applyForClickAction(view, OpenUserProfileAction(leader.uid), view.context)
        }
    }

    private fun setupLeadersItem(leader: WidgetLeadersDetails) {
        userNameTextView.text = leader.fullName
        if (leader.rank == 0) {
            hideRankView()
        } else {
            setupLeadersRank(leader)
        }
        applyThumbnailImage(avatarImageView, leader.avatarThumbUrl, leader.fullName)
        // Other users' rows open that user's profile with an empty follow source and the "widget"
        // tag.
        applyForClickAction(view, OpenUserProfileAction(leader.uid, FollowSource.EMPTY, "widget"), view.context)
    }

    private fun setupLeadersRank(leader: WidgetLeadersDetails) {
        // Recycled rows may have been set to GONE by hideRankView, so visibility is restored
        // before the badge is filled in.
        rankTextView.visibility = View.VISIBLE
        val rankBackgroundColor: Int
        val rankTextColor: Int

        // Top three ranks get a dark badge with light text, the rest the inverse
        if (leader.rank <= 3) {
            rankBackgroundColor = R.color.black
            rankTextColor = ContextCompat.getColor(context, R.color.white)
        } else {
            rankBackgroundColor = R.color.white
            rankTextColor = ContextCompat.getColor(context, R.color.black)
        }
        // The background takes a colour resource id, while the text colour is already resolved.
        // For example, rank 3 gives a black badge with white text, and rank 4 gives a white badge
        // with black text.
        ThemeUtils.applyColorFilter(context, rankTextView.background, rankBackgroundColor)
        rankTextView.setTextColor(rankTextColor)
        rankTextView.text = leader.rank.toString()
    }

    private fun hideRankView() {
        rankTextView.visibility = View.GONE
    }
}
