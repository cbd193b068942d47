/*
 * Delegates to SettingsActivity.openCompleteProfile with the given Context.
 */
package com.evverel.core.adapter.clickactions

import android.content.Context

import com.evverel.settings.SettingsActivity

class OpenCompleteProfileAction : Action<Context> {
    override fun execute(context: Context) {
        SettingsActivity.openCompleteProfile(context)
    }
}
