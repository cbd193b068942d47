/*
 * Combines two pairs of flags. The MW pair can be changed after construction, while the RLT pair
 * is fixed.
 */
package com.evverel.profile.wallet.state

class LeaderboardStateImpl(
    private var isFriendsLeaderboardEnableMW: Boolean,
    private var isCountryLeaderboardEnableMW: Boolean,
    private val isFriendsLeaderboardEnableRLT: Boolean,
    private val isCountryLeaderboardEnableRLT: Boolean
) : LeaderboardState {
    /**
     * A leaderboard counts as enabled only when both of its flags are true.
     */
    override fun isFriendsLeaderboardEnable() = isFriendsLeaderboardEnableMW && isFriendsLeaderboardEnableRLT

    override fun isCountryLeaderboardEnable() = isCountryLeaderboardEnableMW && isCountryLeaderboardEnableRLT

    /**
     * The friends tab depends only on the fixed RLT flag. It can therefore be shown while the
     * friends leaderboard itself is disabled.
     */
    override fun shouldDisplayFriendsTab() = isFriendsLeaderboardEnableRLT

    /**
     * Replaces both MW flags at once and leaves the RLT flags untouched.
     */
    override fun setLeaderboardStateMW(isFriendsLeaderboardEnableMW: Boolean, isCountryLeaderboardEnableMW: Boolean) {
        this.isFriendsLeaderboardEnableMW = isFriendsLeaderboardEnableMW
        this.isCountryLeaderboardEnableMW = isCountryLeaderboardEnableMW
    }
}
