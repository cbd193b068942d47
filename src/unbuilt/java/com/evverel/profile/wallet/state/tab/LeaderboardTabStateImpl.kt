/*
 * Keeps exactly one of the two tab flags true: the friends tab starts active, and each activate
 * call sets one flag and clears the other.
 */
package com.evverel.profile.wallet.state.tab

internal class LeaderboardTabStateImpl: LeaderboardTabState {

    override var isFriendsTabActive = true
        private set

    override var isCountryTabActive = false
        private set

    override fun activateFriendsTab() {
        isFriendsTabActive = true
        isCountryTabActive = false
    }

    override fun activateCountryTab() {
        isFriendsTabActive = false
        isCountryTabActive = true
    }
}
