/*
 * Delegates to SettingsActivity.openConnectSocials with the given Context.
 */
package com.evverel.core.adapter.clickactions

import android.content.Context

import com.evverel.settings.SettingsActivity

class OpenSettingsConnectSocialsAction : Action<Context> {
    override fun execute(context: Context) {
        SettingsActivity.openConnectSocials(context)
    }
}
