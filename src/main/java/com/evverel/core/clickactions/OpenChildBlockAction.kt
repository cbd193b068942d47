/*
 * Opens the child block screen, but first saves the current time as the last age violation if
 * setTimestamp is true.
 */
package com.evverel.core.clickactions

import android.content.Context
import android.content.Intent
import com.evverel.features.signup.ChildBlockActivity
import com.evverel.storage.prefs.LocalStorage
import org.koin.core.KoinComponent
import org.koin.core.inject

class OpenChildBlockAction(private val setTimestamp: Boolean) : Action<Context>, KoinComponent {
    private val localStorage: LocalStorage by inject()

    override fun execute(context: Context) {
        // Stored as milliseconds since the epoch.
        if (setTimestamp) localStorage.lastAgeViolation = System.currentTimeMillis()
        context.startActivity(Intent(context, ChildBlockActivity::class.java))
    }
}
