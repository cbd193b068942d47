package com.evverel.features.profile.wallet.state

/**
 * Leaderboard state interface
 */
interface LeaderboardState {

    /**
     * Provides state of an friends leaderboard
     *
     * @return True if leaderboard with friends is enable, false otherwise.
     */
    fun isFriendsLeaderboardEnable(): Boolean

    /**
     * Provides state of an country leaderboard
     *
     * @return True if leaderboard with country is enable, false otherwise.
     */
    fun isCountryLeaderboardEnable(): Boolean

    /**
     * Returns whether the friends tab should be shown at all
     */
    fun shouldDisplayFriendsTab(): Boolean

    /**
     * Sets the state of leaderboards
     *
     * @param isFriendsLeaderboardEnableMW The state of an friends leaderboard from middleware
     * @param isCountryLeaderboardEnableMW The state of an country leaderboard from middleware
     */
    fun setLeaderboardStateMW(isFriendsLeaderboardEnableMW: Boolean, isCountryLeaderboardEnableMW: Boolean)

}
