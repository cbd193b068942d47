/*
 * Builds the list the widget displays from the loaded leaders. It copies the input, appends one
 * footer, then may insert the current user at the top. The footer is chosen before the user row is
 * added, so only real leaders count toward the threshold.
 */
package com.evverel.features.wall.leaderswidget

import com.evverel.core.user.UserManager
import com.evverel.features.wall.leaderswidget.data.AddFriendsLeadersWidgetFooter
import com.evverel.features.wall.leaderswidget.data.SeeAllLeadersWidgetFooter
import com.evverel.features.wall.leaderswidget.data.WidgetLeadersDetails
import com.evverel.network.response.leaders.LeaderDetails

class LeadersWidgetListDecoratorImpl(private val userManager: UserManager) : LeadersWidgetContract.ListDecorator {
    override fun getDecoratedList(leaders: List<LeadersWidgetAdapterItem>): List<LeadersWidgetAdapterItem> {
        val decoratedList = ArrayList<LeadersWidgetAdapterItem>()
        decoratedList.addAll(leaders)
        appendFooter(decoratedList)
        appendCurrentUserIfNeed(decoratedList)
        return decoratedList
    }

    private fun appendFooter(leaders: MutableList<LeadersWidgetAdapterItem>) {
        // With 9 leaders the add-friends footer is used; with 10 or more, the see-all footer.
        if (leaders.size < 10) {
            leaders.add(AddFriendsLeadersWidgetFooter())
        } else {
            leaders.add(SeeAllLeadersWidgetFooter())
        }
    }

    private fun appendCurrentUserIfNeed(leaders: MutableList<LeadersWidgetAdapterItem>) {
        val user = userManager.user
        val userEarnedUC = user.wallet.earnedLastWeek
        val isCurrentUserEarnedUCThisWeek = userEarnedUC > 0
        // Only LeaderDetails items are compared, so footers never match the user's uid.
        val isCurrentUserListedInLeaderboard = leaders.any { it is LeaderDetails && it.uid == user.uid }

        // The user row is inserted at index 0 only if the user is absent from the list and earned
        // more than 0 last week.
        if (isCurrentUserListedInLeaderboard.not() && isCurrentUserEarnedUCThisWeek) {
            val position = 0
            val leader = WidgetLeadersDetails(user.uid, user.wallet.rankInFriends, user.fullName, user.avatarThumbUrl, user.wallet.earnedLastWeek)
            leaders.add(position, leader)
        }
    }
}
