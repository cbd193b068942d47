/*
 * Asks SettingsActivity to open the complete-profile screen from any context.
 */
package com.evverel.core.clickactions

import android.content.Context
import com.evverel.features.settings.SettingsActivity

class OpenCompleteProfileAction : Action<Context> {
    override fun execute(context: Context) {
        SettingsActivity.openCompleteProfile(context)
    }
}
