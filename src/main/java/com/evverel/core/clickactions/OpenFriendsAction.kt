/*
 * Opens the main activity's friends intent from any Context.
 */
package com.evverel.core.clickactions

import android.content.Context
import android.content.Intent

import com.evverel.core.maincontainer.BaseMainActivity

class OpenFriendsAction : Action<Context> {
    override fun execute(context: Context) {
        val friendsIntent: Intent = BaseMainActivity.getFriendsIntent(context)
        // CLEAR_TOP with SINGLE_TOP reuses a running instance and drops the activities above it.
        friendsIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        context.startActivity(friendsIntent)
    }
}
