/*
 * Exposes whether the friends and country leaderboards are enabled, and lets one pair of flags be
 * updated.
 */
package com.evverel.profile.wallet.state

interface LeaderboardState {
    fun isFriendsLeaderboardEnable(): Boolean
    fun isCountryLeaderboardEnable(): Boolean

    fun shouldDisplayFriendsTab(): Boolean

    fun setLeaderboardStateMW(isFriendsLeaderboardEnableMW: Boolean, isCountryLeaderboardEnableMW: Boolean)
}
