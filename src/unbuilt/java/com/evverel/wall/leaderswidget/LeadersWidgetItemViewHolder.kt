/*
 * Binds one leader row: a rank badge, a text line and an avatar, plus a click action on the whole
 * row. applyData checks whether the item's uid is the signed-in user's profile. That user's row
 * shows last week's earnings where other rows show a name, and it opens the leaderboard when
 * hosted in MainActivity. Every other row shows the full name and opens that person's profile.
 */
package com.evverel.wall.leaderswidget

import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.evverel.R
import com.evverel.core.adapter.BaseViewHolder
import com.evverel.core.adapter.clickactions.OpenLeaderboardAction
import com.evverel.core.adapter.clickactions.OpenUserProfileAction
import com.evverel.core.maincontainer.MainActivity
import com.evverel.core.view.avatar.AvatarInitialsView
import com.evverel.network.request.follow.FollowSource
import com.evverel.user.UserUtils
import com.evverel.util.theme.ThemeUtils
import com.evverel.wall.leaderswidget.data.WidgetLeadersDetails

class LeadersWidgetItemViewHolder(private val view: View) : BaseViewHolder<LeadersWidgetAdapterItem>(view) {

    private val rankTextView : TextView = view.findViewById(R.id.rankLeadersWidget)
    private val userNameTextView : TextView = view.findViewById(R.id.usernameLeadersWidget)
    private val avatarImageView : AvatarInitialsView = view.findViewById(R.id.avatarLeadersWidget)

    override fun applyData(item: LeadersWidgetAdapterItem) {
        // Only non-footer types are routed here, so every such item must be a WidgetLeadersDetails
        // or this cast throws.
        val details : WidgetLeadersDetails = item as WidgetLeadersDetails
        if(isCurrentUser(details)){
            setupCurrentUserItem(details)
        }else{
            setupLeadersItem(details)
        }
    }

    private fun isCurrentUser(details: WidgetLeadersDetails): Boolean {
        return UserUtils.getInstance().isSelfProfile(details.getUid())
    }

    private fun setupCurrentUserItem(details: WidgetLeadersDetails) {
        val rank = details.getRank()
        // A rank of 0 is treated as unranked and hides the badge.
        if (rank == 0) {
            hideRankView()
        } else {
            // Set back to VISIBLE because recycled holders may still carry GONE from an earlier
            // unranked row.
            rankTextView.visibility = View.VISIBLE
            rankTextView.text = details.getRank().toString()
            rankTextView.setTextColor(ContextCompat.getColor(context, R.color.white))
            ThemeUtils.applyThemeColorFilter(context, rankTextView.background)
        }

        // The text line shows the earnings number, formatted by the string resource with a fixed
        // symbol as the second argument, instead of the user's name.
        userNameTextView.text = view.context.getString(R.string.misc_messages_coin_counter,details.getEarnedLastWeek().toString(),"\uD83D\uDD25")
        applyThumbnailImage(avatarImageView, details.getAvatarThumbUrl(), details.getFullName())

        // The leaderboard action needs a MainActivity context; in any other host the row falls
        // back to the user's own profile.
        if (view.context is MainActivity) {
            val action = OpenLeaderboardAction(true)
            applyForClickAction(view, action, (view.context as MainActivity))
        } else {
            applyForClickAction(view, OpenUserProfileAction(details.getUid()), view.context)
        }
    }

    private fun setupLeadersItem(details: WidgetLeadersDetails) {
        userNameTextView.text = details.getFullName()
        if(details.getRank() == 0){
            hideRankView()
        }else{
            setupLeadersRank(details)
        }

        applyThumbnailImage(avatarImageView,details.getAvatarThumbUrl() , details.getFullName())
        // Other users' profiles open with FollowSource.EMPTY and the "widget" label.
        applyForClickAction(view, OpenUserProfileAction(details.getUid() , FollowSource.EMPTY , "widget"), view.context)
    }

    private fun setupLeadersRank(details: WidgetLeadersDetails) {
        rankTextView.visibility = View.VISIBLE
        var rankTextColor: Int
        var rankTextBackgroundColor: Int
        // A rank at or below 3 gets white text on a black badge, so rank 2 shows white on black
        // and rank 4 shows black on white. The text colour is resolved here, but the background
        // stays a resource id for applyColorFilter.
        if (details.getRank() <= 3) {
            rankTextColor = ContextCompat.getColor(context, R.color.white)
            rankTextBackgroundColor = R.color.black
        } else {
            rankTextColor = ContextCompat.getColor(context, R.color.black)
            rankTextBackgroundColor = R.color.white
        }
        ThemeUtils.applyColorFilter(context, rankTextView.background, rankTextBackgroundColor)
        rankTextView.setTextColor(rankTextColor)
        rankTextView.setText(details.getRank().toString())
    }

    private fun hideRankView() {
        rankTextView.visibility = View.GONE
    }

}
