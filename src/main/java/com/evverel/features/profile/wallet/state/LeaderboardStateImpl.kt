/*
 * Reports leaderboard availability by ANDing a MW flag, which setLeaderboardStateMW can replace,
 * with an RLT flag fixed at construction. Friends tab visibility reads only the RLT flag.
 */
package com.evverel.features.profile.wallet.state

class LeaderboardStateImpl(
    private var isFriendsLeaderboardEnableMW: Boolean,
    private var isCountryLeaderboardEnableMW: Boolean,
    private val isFriendsLeaderboardEnableRLT: Boolean,
    private val isCountryLeaderboardEnableRLT: Boolean,
) : LeaderboardState {

    override fun isFriendsLeaderboardEnable(): Boolean {
        // Both flags must hold: MW true with RLT false gives false, and no later MW update can
        // change that.
        return isFriendsLeaderboardEnableMW && isFriendsLeaderboardEnableRLT
    }

    override fun isCountryLeaderboardEnable(): Boolean {
        return isCountryLeaderboardEnableMW && isCountryLeaderboardEnableRLT
    }

    override fun shouldDisplayFriendsTab(): Boolean {
        return isFriendsLeaderboardEnableRLT
    }

    override fun setLeaderboardStateMW(
        isFriendsLeaderboardEnableMW: Boolean,
        isCountryLeaderboardEnableMW: Boolean
    ) {
        this.isFriendsLeaderboardEnableMW = isFriendsLeaderboardEnableMW
        this.isCountryLeaderboardEnableMW = isCountryLeaderboardEnableMW
    }
}
