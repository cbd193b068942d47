package com.evverel.features.profile.wallet.state.tab

/**
 * The state of leaderboard tabs
 */
interface LeaderboardTabState {

    /**
     * Return if friends tab is active
     *
     * @return True if friends tab is active, false - otherwise
     */
    fun isFriendsTabActive(): Boolean

    /**
     * Return if country tab is active
     *
     * @return True if country tab is active, false - otherwise
     */
    fun isCountryTabActive(): Boolean

    /**
     * Activates friends tab
     */
    fun activateFriendsTab()

    /**
     * Activates country tab
     */
    fun activateCountryTab()

}
