/*
 * Binds the leaderboard's friends and country tab strip. The init block builds two emoji-capable
 * custom tab views, resolves the active and inactive colours, and puts the views on tab positions
 * 0 and 1 of the inflated TabLayout. User taps go through tabSelectListener, which restyles the
 * tabs through TabHelper and then reports to OnLeaderboardTabClickListener. applyData detaches
 * that listener, sets the country flag text, selects and styles the tab that matches
 * data.tabState, and reattaches the listener, so binding never reports a click.
 */
package com.evverel.features.profile.wallet.adapter.viewholders

import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.emoji.widget.EmojiAppCompatTextView
import com.evverel.R
import com.evverel.features.profile.wallet.data.WalletListTabsItemData
import com.evverel.features.profile.wallet.util.FlagProvider
import com.google.android.material.tabs.TabLayout

class LeaderboardTabsItemViewHolder(
        view: View,
        private val flagProvider: FlagProvider,
        private val listener: OnLeaderboardTabClickListener
) : WalletViewHolder<WalletListTabsItemData>(view) {

    private val tabLayoutLeaderboard: TabLayout = view.findViewById(R.id.tabLayoutLeaderboard)
    /**
     * Both custom views are created once in init, so TabHelper's styling and applyData's text
     * always act on the views attached to the tabs.
     */
    private val friendsTabCustomView: EmojiAppCompatTextView
    private val countryTabCustomView: EmojiAppCompatTextView
    private val tabHelper = TabHelper()
    private val activeTabColor: Int
    private val notActiveTabColor: Int
    /**
     * Built once so that applyData can remove and re-add the very same instance.
     */
    private val tabSelectListener: TabLayout.OnTabSelectedListener

    interface OnLeaderboardTabClickListener {
        fun onLeaderboardFriendsClick()

        fun onLeaderboardCountryClick()
    }

    init {
        friendsTabCustomView = EmojiAppCompatTextView(view.context)
        friendsTabCustomView.gravity = Gravity.CENTER
        friendsTabCustomView.text = itemView.resources.getString(R.string.profile_leaderboard_tab_friends_caps, "😎")
        countryTabCustomView = EmojiAppCompatTextView(view.context)
        countryTabCustomView.gravity = Gravity.CENTER

        // A single letter spacing from a dimension resource is applied to both tabs so they look
        // alike.
        val tabLetterSpacing: Float = ResourcesCompat.getFloat(countryTabCustomView.context.resources, R.dimen.textTabLetterSpacing)
        countryTabCustomView.letterSpacing = tabLetterSpacing
        friendsTabCustomView.letterSpacing = tabLetterSpacing

        activeTabColor = ContextCompat.getColor(view.context, R.color.text_leaderboard_tab_active)
        notActiveTabColor = ContextCompat.getColor(view.context, R.color.text_leaderboard_tab_non_active)

        // The tabs must already exist in the inflated layout. If a position has no tab, getTabAt
        // returns null and that custom view is simply not attached.
        tabLayoutLeaderboard.getTabAt(tabHelper.friendsTabPosition)?.customView = friendsTabCustomView
        tabLayoutLeaderboard.getTabAt(tabHelper.countryTabPosition)?.customView = countryTabCustomView

        tabSelectListener = object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                val position = tab?.position
                // A null tab, or a position other than 0 or 1, matches neither branch, so nothing
                // is restyled or reported.
                if (position == tabHelper.friendsTabPosition) {
                    tabHelper.selectFriendsTab()
                    listener.onLeaderboardFriendsClick()
                } else if (position == tabHelper.countryTabPosition) {
                    tabHelper.selectCountryTab()
                    listener.onLeaderboardCountryClick()
                }
            }

            // No work is needed on unselect, because selecting one tab through TabHelper also
            // restyles the other as inactive.
            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

        }
    }

    override fun applyData(data: WalletListTabsItemData) {
        // Detached first so that select() below, which only mirrors the data, does not fire
        // onLeaderboardFriendsClick or onLeaderboardCountryClick.
        tabLayoutLeaderboard.removeOnTabSelectedListener(tabSelectListener)

        countryTabCustomView.text = itemView.resources.getString(R.string.profile_leaderboard_tab_country_caps,
                flagProvider.getEmojiFlag(data.countryCode))

        // If neither state is active, the selection and styling from the previous bind stay as
        // they were.
        if (data.tabState.isFriendsTabActive()) {
            tabLayoutLeaderboard.getTabAt(tabHelper.friendsTabPosition)?.select()
            tabHelper.selectFriendsTab()
        } else if (data.tabState.isCountryTabActive()) {
            // Styling happens before select() here and after it in the friends branch. With the
            // listener detached, the order does not change the result.
            tabHelper.selectCountryTab()
            tabLayoutLeaderboard.getTabAt(tabHelper.countryTabPosition)?.select()
        }

        tabLayoutLeaderboard.addOnTabSelectedListener(tabSelectListener)
    }

    /**
     * An inner class so it can restyle the outer holder's views using its resolved colours.
     */
    private inner class TabHelper {
        var friendsTabPosition = 0
        val countryTabPosition = 1

        fun selectFriendsTab() {
            selectTab(friendsTabPosition)
            unSelectTab(countryTabPosition)
        }

        fun selectCountryTab() {
            selectTab(countryTabPosition)
            unSelectTab(friendsTabPosition)
        }

        private fun selectTab(position: Int) {
            switchTabStyle(position, true)
        }

        private fun unSelectTab(position: Int) {
            switchTabStyle(position, false)
        }

        /**
         * For example, position 1 with active true gives the country view activeTabColor and a
         * bold typeface. Positions matching neither tab are ignored.
         */
        private fun switchTabStyle(position: Int, active: Boolean) {
            val color = if (active) activeTabColor else notActiveTabColor
            val typeface = if (active) Typeface.DEFAULT_BOLD else Typeface.DEFAULT

            when (position) {
                friendsTabPosition -> {
                    friendsTabCustomView.setTextColor(color)
                    friendsTabCustomView.typeface = typeface
                }
                countryTabPosition -> {
                    countryTabCustomView.setTextColor(color)
                    countryTabCustomView.typeface = typeface
                }
            }
        }
    }
}
