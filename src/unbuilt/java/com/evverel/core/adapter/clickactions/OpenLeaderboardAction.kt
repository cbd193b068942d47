/*
 * Asks MainActivity to open the leaderboard, country-scoped or not according to the flag.
 */
package com.evverel.core.adapter.clickactions

import com.evverel.core.maincontainer.MainActivity

class OpenLeaderboardAction(private val isCountryLeaderboard: Boolean) : Action<MainActivity> {

    override fun execute(activity: MainActivity) {
        activity.openLeaderboard(isCountryLeaderboard)
    }

}
