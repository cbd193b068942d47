/*
 * Click action that, when executed, calls openLeaderboard on the main activity with false.
 */
package com.evverel.core.adapter.clickactions

import com.evverel.core.clickactions.Action
import com.evverel.core.maincontainer.MainActivity

class OpenFriendLeaderboardAction : Action<MainActivity> {
    override fun execute(activity: MainActivity) {
        activity.openLeaderboard(false)
    }
}
