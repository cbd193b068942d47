/*
 * Runs a two-tab header inside a list row, with friends at position 0 and country at 1. Custom
 * text-view labels are built once in init and attached to those tabs. applyData sets the country
 * label from FlagProvider and restores the selection from the data's tab state. TabHelper holds
 * the positions and switches each label between bold active color and regular inactive color. The
 * selection listener is detached while applyData selects tabs in code, so only user taps reach
 * OnLeaderboardTabClickListener.
 */
package com.evverel.profile.wallet.adapter.viewholders

import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.emoji.widget.EmojiAppCompatTextView
import com.evverel.R
import com.evverel.profile.wallet.data.WalletListTabsItemData
import com.evverel.profile.wallet.util.FlagProvider
import com.google.android.material.tabs.TabLayout

class LeaderboardTabsItemViewHolder(
        view: View,
        private val flagProvider: FlagProvider,
        private val listener: OnLeaderboardTabClickListener
) : WalletViewHolder<WalletListTabsItemData>(view) {
    /**
     * Assigned once in init and reused across binds. Only their text and style change afterwards.
     */
    private val friendsTabCustomView: EmojiAppCompatTextView
    private val countryTabCustomView: EmojiAppCompatTextView

    private val tabLayoutLeaderboard = view.findViewById<TabLayout>(R.id.tabLayoutLeaderboard)

    private val tabHelper = TabHelper()
    private val activeTabColor: Int
    private val notActiveTabColor: Int

    /**
     * Styles the labels before notifying the listener. A null tab gives a null position, which
     * matches neither branch.
     */
    private val tabSelectListener = object : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab?) {
            val tabPosition = tab?.position

            when (tabPosition) {
                tabHelper.friendsTabPosition -> {
                    tabHelper.selectFriendsTab()
                    listener.onLeaderboardFriendsClick()
                }
                tabHelper.countryTabPosition -> {
                    tabHelper.selectCountryTab()
                    listener.onLeaderboardCountryClick()
                }
            }
        }

        // Nothing is needed here, because selectFriendsTab and selectCountryTab already restyle
        // the other tab.
        override fun onTabUnselected(tab: TabLayout.Tab?) {

        }

        // Tapping the already active tab does not notify the listener again.
        override fun onTabReselected(tab: TabLayout.Tab?) {

        }
    }

    init {
        // The friends label text is fixed here. The country label is filled in applyData because
        // it depends on the bound countryCode.
        friendsTabCustomView = EmojiAppCompatTextView(view.context).apply {
            gravity = Gravity.CENTER
            text = itemView.resources.getString(R.string.profile_leaderboard_tab_friends_caps, "\ud83d\ude0e")
        }
        countryTabCustomView = EmojiAppCompatTextView(view.context).apply {
            gravity = Gravity.CENTER
        }

        // The letter spacing is stored as a float resource, so it is read with
        // ResourcesCompat.getFloat and shared by both labels.
        val tabLetterSpacing = ResourcesCompat.getFloat(countryTabCustomView.context.resources, R.dimen.textTabLetterSpacing)
        countryTabCustomView.letterSpacing = tabLetterSpacing
        friendsTabCustomView.letterSpacing = tabLetterSpacing

        activeTabColor = ContextCompat.getColor(view.context, R.color.text_leaderboard_tab_active)
        notActiveTabColor = ContextCompat.getColor(view.context, R.color.text_leaderboard_tab_non_active)

        // getTabAt may return null if the layout has fewer tabs, in which case no custom view is
        // attached.
        tabLayoutLeaderboard.getTabAt(tabHelper.friendsTabPosition)?.customView = friendsTabCustomView
        tabLayoutLeaderboard.getTabAt(tabHelper.countryTabPosition)?.customView = countryTabCustomView
    }

    override fun applyData(data: WalletListTabsItemData) {
        // Detached so the select() calls below don't fire onTabSelected and report a click. On the
        // first bind, it is removed before ever being added.
        tabLayoutLeaderboard.removeOnTabSelectedListener(tabSelectListener)

        countryTabCustomView.text = itemView.resources.getString(R.string.profile_leaderboard_tab_country_caps,
                flagProvider.getEmojiFlag(data.countryCode))

        // The friends flag is checked first, so if both flags are true, friends wins. If neither
        // is true, the selection and styling stay as they were.
        if (data.tabState.isFriendsTabActive) {
            tabLayoutLeaderboard.getTabAt(tabHelper.friendsTabPosition)?.select()
            tabHelper.selectFriendsTab()
        } else if (data.tabState.isCountryTabActive) {
            tabHelper.selectCountryTab()
            tabLayoutLeaderboard.getTabAt(tabHelper.countryTabPosition)?.select()
        }

        // Re-attached last, so that from here on only user taps trigger callbacks.
        tabLayoutLeaderboard.addOnTabSelectedListener(tabSelectListener)
    }

    /**
     * An inner class, so it can reach the outer colors and label views.
     */
    private inner class TabHelper {
        val friendsTabPosition = 0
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
         * Positions other than 0 and 1 are ignored.
         */
        private fun switchTabStyle(position: Int, select: Boolean) {
            val color = if (select) activeTabColor else notActiveTabColor
            val typeface = if (select) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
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

    /**
     * Receives only user-driven tab changes, never the selection restored by applyData.
     */
    interface OnLeaderboardTabClickListener {
        fun onLeaderboardFriendsClick()
        fun onLeaderboardCountryClick()
    }
}
