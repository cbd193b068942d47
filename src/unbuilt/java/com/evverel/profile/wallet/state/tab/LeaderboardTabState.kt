/*
 * Contract for a two-tab switch between a friends view and a country view.
 */
package com.evverel.profile.wallet.state.tab

internal interface LeaderboardTabState {

    val isFriendsTabActive: Boolean

    val isCountryTabActive: Boolean

    fun activateFriendsTab()

    fun activateCountryTab()
}
