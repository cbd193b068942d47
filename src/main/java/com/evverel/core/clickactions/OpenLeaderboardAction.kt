/*
 * Asks MainActivity to open the leaderboard, choosing the country leaderboard when the flag is
 * set.
 */
package com.evverel.core.clickactions

import com.evverel.core.maincontainer.MainActivity

class OpenLeaderboardAction(
    private val isCountryLeaderboard : Boolean
) : Action<MainActivity> {
    override fun execute(activity: MainActivity) {
        activity.openLeaderboard(isCountryLeaderboard)
    }
}
