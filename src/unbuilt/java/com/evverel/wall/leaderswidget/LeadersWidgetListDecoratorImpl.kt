/*
 * Builds the list the widget displays by copying the fetched leaders, adding one footer, and maybe
 * inserting the current user at the top. The footer is chosen before the user is inserted, so only
 * the fetched leaders count toward its threshold.
 */
package com.evverel.wall.leaderswidget

import com.evverel.network.response.leaders.LeaderDetails
import com.evverel.user.UserManager
import com.evverel.wall.leaderswidget.data.AddFriendsLeadersWidgetFooter
import com.evverel.wall.leaderswidget.data.SeeAllLeadersWidgetFooter
import com.evverel.wall.leaderswidget.data.WidgetLeadersDetails

class LeadersWidgetListDecoratorImpl(private val userManager: UserManager) : LeadersWidgetContract.ListDecorator {

    override fun getDecoratedList(leaders: List<LeadersWidgetAdapterItem>): MutableList<LeadersWidgetAdapterItem> {
        val list = mutableListOf<LeadersWidgetAdapterItem>()
        list.addAll(leaders)
        appendFooter(list)
        appendCurrentUserIfNeed(list)
        return list
    }

    private fun appendFooter(list: MutableList<LeadersWidgetAdapterItem>) {
        // With 7 leaders the add-friends footer is added, and with 10 or more the see-all footer
        // is added.
        if (list.size < 10) {
            list.add(AddFriendsLeadersWidgetFooter())
        } else {
            list.add(SeeAllLeadersWidgetFooter())
        }
    }

    // Puts the current user on top when missing from the list and earned something last week
    private fun appendCurrentUserIfNeed(list: MutableList<LeadersWidgetAdapterItem>) {
        val currentUser = userManager.getUser()
        val earnedLastWeek : Int = currentUser.wallet.earnedLastWeek
        // Only LeaderDetails items are compared by uid, so the footer already in the list never
        // counts as a match.
        val found: Boolean = list.any {
            (it is LeaderDetails) && (it.uid == currentUser.uid)
        }
        // When earnings are 0 the user is left out even if missing, and index 0 places the user
        // above all leaders.
        if (!found && earnedLastWeek > 0) {
            list.add(0, WidgetLeadersDetails(currentUser.uid, currentUser.wallet.rankInFriends, currentUser.fullName,currentUser.avatarThumbUrl, currentUser.wallet.earnedLastWeek))
        }
    }
}
