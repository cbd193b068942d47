/*
 * Tracks which leaderboard tab is active, starting on friends. Each activate call sets one flag
 * and clears the other.
 */
package com.evverel.features.profile.wallet.state.tab

class LeaderboardTabStateImpl : LeaderboardTabState {

    private var isFriendsTabActive: Boolean = true
    private var isCountryTabActive: Boolean = false

    override fun isFriendsTabActive(): Boolean {
        return isFriendsTabActive
    }

    override fun isCountryTabActive(): Boolean {
        return isCountryTabActive
    }

    override fun activateFriendsTab() {
        isFriendsTabActive = true
        // Clearing the other flag keeps exactly one tab active at any time.
        isCountryTabActive = false
    }

    override fun activateCountryTab() {
        isFriendsTabActive = false
        isCountryTabActive = true
    }

}
